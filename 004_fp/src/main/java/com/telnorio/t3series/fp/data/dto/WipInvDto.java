/*
 * Ties one WIP to an inventory code and a quantity. Lombok equality ignores the inherited fields.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class WipInvDto extends BaseDto {

    /**
     * WIP ID
     */
    private Long wipId;

    /**
     * 재고 CD
     */
    private String inventoryCd;

    /**
     * 잔여 수량
     */
    private Double qty;

    @Override
    public String getUniqueKey() {
        // A null WIP ID or inventory code appears as "null" in the key, as in "S-null-I1".
        return getPlanScope() + "-" + wipId + "-" + inventoryCd;
    }
}
