/*
 * Holds queue, setup, wait and move times for one woCd between a previous and a next
 * route-resource pair, with timeUom as their unit.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class WoInterBorTimeDto extends BaseDto {
    private String woCd;
    private String prevRouteCd;
    private String prevResourceCd;
    private String nextRouteCd;
    private String nextResourceCd;
    private Double queueTime;
    private Double setupTime;
    private Double waitTime;
    private Double moveTime;
    private String timeUom;

    @Override
    public String getUniqueKey() {
        // The four times and timeUom stay out of this key, so two rows that differ only in those
        // values produce the same key.
        return getPlanScope() + "-" + woCd + "-" + prevRouteCd + "-" + prevResourceCd + "-" +
               nextRouteCd + "-" + nextResourceCd;
    }
}
