/*
 * Holds, for one demand, the queue, setup, wait and move times between a previous and a next
 * route/resource pair; Lombok's @Data generates the accessors.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndInterBorTimeDto extends BaseDto{
    private String dmndCd;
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
        // The times and timeUom are left out, so one key covers each demand and previous/next step
        // pair; any null part appears as "null".
        return getPlanScope() + "-" + dmndCd + "-" + prevRouteCd + "-" + prevResourceCd + "-" + nextRouteCd + "-" + nextResourceCd;
    }
}
