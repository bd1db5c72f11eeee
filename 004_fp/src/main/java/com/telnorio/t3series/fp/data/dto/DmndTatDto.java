/*
 * Holds a tat value for a demand between a previous and a next route, with a unit and tolerance
 * bounds.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndTatDto extends BaseDto {

    private String dmndCd;
    private String prevRouteCd;
    private String nextRouteCd;
    private Double tat;
    private String timeUom;
    private String tolerancePolicy;
    private Double toleranceLower;
    private Double toleranceUpper;

    @Override
    public String getUniqueKey() {
        // Tat and tolerance stay out of the key.
        return getPlanScope() + "-" + dmndCd + "-" + prevRouteCd + "-" + nextRouteCd;
    }
}
