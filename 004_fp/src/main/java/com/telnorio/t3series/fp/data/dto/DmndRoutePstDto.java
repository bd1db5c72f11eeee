/*
 * Carries a start and end time for one demand on one route.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class DmndRoutePstDto extends BaseDto {

    private String dmndCd;
    private String routeCd;
    private LocalDateTime pst;
    private LocalDateTime pet;

    @Override
    public String getUniqueKey() {
        // The start and end times stay out of the key.
        return getPlanScope() + "-" + dmndCd + "-" + routeCd;
    }
}
