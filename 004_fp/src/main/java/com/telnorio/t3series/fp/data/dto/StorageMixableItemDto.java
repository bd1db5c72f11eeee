/*
 * Records whether one inventory item may share a storage with another, keyed by scope, storage and
 * both inventory codes.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class StorageMixableItemDto extends BaseDto {
    private String storageCd;
    private String inventoryCd;
    private String mixableInventoryCd;
    private Boolean mixableYn;

    @Override
    public String getUniqueKey() {
        // Order matters: inventory pair A,B and B,A yield different keys.
        return getPlanScope() + "-" + storageCd + "-" + inventoryCd + "-" + mixableInventoryCd;
    }
}
