/*
 * Assigns an inventory item to a storage with a priority, keyed by plan scope, storage and
 * inventory codes.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class StorageInvAssignDto extends BaseDto {
    private String storageCd;
    private String inventoryCd;
    private Long priority;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        // A null code concatenates as "null" rather than throwing.
        return getPlanScope() + "-" + storageCd + "-" + inventoryCd;
    }
}
