/*
 * Pairs an activity id with a stock code, comparing only these two fields.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CfmStockAssignDto extends BaseDto {
    private Long activityId;
    private String stockCd;

    /**
     * Joins scope, id and stock code with hyphens, e.g. P1-7-S01.
     */
    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + activityId + "-" + stockCd;
    }
}
