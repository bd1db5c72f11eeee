/*
 * Holds a time constraint between a previous and next route, with a neck route and time unit.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class TimeWindowDto extends BaseDto {
    private String prevRouteCd;
    private String nextRouteCd;
    private String neckRouteCd;
    private Double constraintTime;
    private String timeUom;

    @Override
    public String getUniqueKey() {
        // Neck route, time and unit are left out, so rows differing only there share a key.
        return getPlanScope() + "-" + prevRouteCd + "-" + nextRouteCd;
    }
}
