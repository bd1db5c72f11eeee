/*
 * Holds one plant, item-group and item row of lead-time data: codes, names, base and average lead
 * time, plan quantity, timestamps, a day count and an optional pivot array. Callers set ltDay
 * first, then derive ltQty and the header from it, and getKey gives a null-free grouping key.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.util.DayBucket;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

@NoArgsConstructor
@Data
public class ItemLeadTimeDto {

    String plantCd;
    String plantNm;
    String itemParentGrpCd;
    String itemParentGrpNm;
    String itemCd;
    String itemNm;    
    int sort;
    
    Long baseLt;
    
    Double planQty;
    Double ltQty;
    Double millisQty;
    Double avgLt;
    
    LocalDateTime startTs;
    LocalDateTime endTs;
    
    Long ltDay;
    Long ltMillis;
    
    String header;

    String analysisIndicator;
    
    Object[] pivotData;

    /**
     * The builder fills identity, sort, lead-time, quantity, indicator and pivot fields;
     * timestamps, ltDay, ltMillis, ltQty, millisQty and header stay null until set.
     */
    @Builder
    public ItemLeadTimeDto(String plantCd, String plantNm, String itemParentGrpCd, String itemParentGrpNm,
            String itemCd, String itemNm, int sort, Long baseLt, Double avgLt, Double planQty, String analysisIndicator,
            Object[] pivotData) {
        this.plantCd = plantCd;
        this.plantNm = plantNm;
        this.itemParentGrpCd = itemParentGrpCd;
        this.itemParentGrpNm = itemParentGrpNm;
        this.itemCd = itemCd;
        this.itemNm = itemNm;
        this.sort = sort;
        this.baseLt = baseLt;
        this.avgLt = avgLt;
        this.planQty = planQty;
        this.analysisIndicator = analysisIndicator;
        this.pivotData = pivotData;
    }
    
    public void setHeader(DayBucket bkt) {
        // Depends on ltDay being set first; it is passed as is, possibly null.
        this.header = bkt.getHeader(this.ltDay);
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setLtQty() {
        // Unboxing a null ltDay or planQty throws, which falls into the catch and gives 0; for
        // example, ltDay 3 and planQty 2.5 give 7.5.
        try {
            this.ltQty = Double.valueOf(ltDay * planQty);
        }catch(Exception e) {
            this.ltQty = 0D;
        }
    }

    public List<String> getKey() {
        // Nulls become empty strings, so the key always holds three non-null entries.
        String plantCd = this.plantCd == null ? "" : this.plantCd;
        String itemGrpCd = this.itemParentGrpCd == null ? "" : this.itemParentGrpCd;
        String itemCd = this.itemCd == null ? "" : this.itemCd;
        return Arrays.asList(plantCd, itemGrpCd, itemCd);
    }
}
