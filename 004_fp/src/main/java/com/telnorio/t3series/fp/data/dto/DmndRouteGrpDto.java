/*
 * Holds one demand-route pairing with a group priority, but the key leaves the priority out.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndRouteGrpDto extends BaseDto {
    private String dmndCd;
    private String routeCd;
    private Long grpPriority;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + dmndCd + "-" + routeCd;
    }
}
