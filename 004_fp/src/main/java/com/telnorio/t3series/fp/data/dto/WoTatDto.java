/*
 * Holds a tat value for one woCd between a previous and a next route code, along with its time
 * unit, tolerance policy and lower and upper bounds.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class WoTatDto extends BaseDto {

    private String woCd;
    private String prevRouteCd;
    private String nextRouteCd;
    private Double tat;
    private String timeUom;
    private String tolerancePolicy;
    private Double toleranceLower;
    private Double toleranceUpper;

    @Override
    public String getUniqueKey() {
        // A null part joins into the key as the text null instead of failing.
        return getPlanScope() + "-" + woCd + "-" + prevRouteCd + "-" + nextRouteCd;
    }
}
