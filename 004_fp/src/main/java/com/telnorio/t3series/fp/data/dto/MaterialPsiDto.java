/*
 * Carries one material's stock figures for a plant, plus date parts that setHeaderFromBucket turns
 * into a header through a Bucket. Equality and hashing use only plant, materialItem and header.
 * The builder constructor sets five fields, and the rest keep their declared defaults or stay
 * null.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.util.Bucket;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.time.LocalDate;

@Data
@NoArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class MaterialPsiDto {

    @EqualsAndHashCode.Include
    String plant;
    @EqualsAndHashCode.Include
    String materialItem;
    String initStockKey;
    Double initQty = 0.0;
    Integer sort = 1;
    @EqualsAndHashCode.Include
    String header;
    Double initStockQty = 0.0;
    Double inputQty = 0.0;
    Double outputQty = 0.0;
    Double lastQty = 0.0;
    String bucketString;
    Integer year;
    Integer month;
    Integer weekOfYear;
    Integer day;
    String analysisIndicator;
    Object[] pivotData;

    @Builder
    public MaterialPsiDto(String plant, String materialItem, Double initQty, String analysisIndicator, Object[] pivotData) {
        this.plant = plant;
        this.materialItem = materialItem;
        this.initQty = initQty;
        this.analysisIndicator = analysisIndicator;
        this.pivotData = pivotData;
    }

    public void setHeaderFromBucket(Bucket bucket) {
        // Year, month and day must be set first, because a null one fails when unboxed.
        this.header = bucket.getHeader(LocalDate.of(year, month, day));
    }
}
