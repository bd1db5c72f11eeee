/*
 * Carries one activity with work order, route, quantity, time span and stock use type; Lombok
 * accessors, with equality over these fields only, not BaseDto's.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CfmActivityDto extends BaseDto {
    private Long activityId;
    private String woCd;
    private String routeCd;
    private Double qty;
    private LocalDateTime startTs;
    private LocalDateTime endTs;
    private String stockUsingTpCd;

    /**
     * Joins plan scope and activity id, e.g. scope P1 and id 7 give P1-7; a null id prints as
     * "null".
     */
    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + activityId;
    }
}
