/*
 * Carries a storage's code, name, capacity and description, with Lombok accessors and equality
 * that ignores BaseDto fields.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class StorageDto extends BaseDto {
    private String storageCd;
    private String storageNm;
    private Double maxCapacity;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        // Scope "P1" and code "S1" give "P1-S1".
        return getPlanScope() + "-" + storageCd;
    }
}
