/*
 * Carries one row of plan result output: plant, resource and item codes with their names, a
 * quantity, an analysis indicator with its sum, and a pivotData array. The header label is either
 * set directly or built from the row's year, month and day through a Bucket. Lombok generates the
 * accessors, and the builder constructor fills only some of the fields.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.util.Bucket;

import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.time.LocalDate;
import java.time.LocalDateTime;

@Data
@NoArgsConstructor
public class PlanResultDto {
    
    @Getter
    @Setter
    @Data
    public static class PlanResultDetail {
        private String woCd;
        private String plantCd;
        private String resourceCd;
        private String itemCd;
        private Double planQty;
        private Double totalQty;
        private LocalDateTime totalStart;
        private LocalDateTime totalEnd;
    }

    private String plantCd;
    private String plantNm;
    private String resourceCd;
    private String resourceNm;
    private String itemCd;
    private String itemNm;
    private String itemUom;
    private Double qty;
    private LocalDateTime startTs;
    private String header;

    String analysisIndicator;
    Integer year;
    Integer month;
    Integer day;
    Double sum;

    private Object[] pivotData;

    /**
     * The builder sets only these nine fields, so qty, startTs, itemUom, header, year, month and
     * day stay null; year, month and day must be set before setHeader(Bucket) is called.
     */
    @Builder
    public PlanResultDto(String plantCd, String plantNm, String resourceCd, String resourceNm, String itemCd,
            String itemNm, String analysisIndicator, Double sum, Object[] pivotData) {
        this.plantCd = plantCd;
        this.plantNm = plantNm;
        this.resourceCd = resourceCd;
        this.resourceNm = resourceNm;
        this.itemCd = itemCd;
        this.itemNm = itemNm;
        this.analysisIndicator = analysisIndicator;
        this.sum = sum;
        this.pivotData = pivotData;
    }

    /**
     * Because setHeader is written by hand, Lombok generates no header setter of its own.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    // Builds the header from this row's year/month/day using the bucket's format.
    public void setHeader(Bucket bucket) {
        // Auto-unboxing throws NullPointerException if year, month or day is null, and
        // LocalDate.of throws DateTimeException for an impossible date such as month 13.
        this.header = bucket.getHeader(LocalDate.of(this.year, this.month, this.day));
    }
}
