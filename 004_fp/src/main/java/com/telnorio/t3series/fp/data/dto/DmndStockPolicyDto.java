/*
 * Holds one policy entry, with a priority and an ascending flag, for a demand and an inventory.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndStockPolicyDto extends BaseDto {
    private String inventoryCd;
    private String dmndCd;
    private String policyTpCd;
    private String policy;
    private Long priority;
    private Boolean ascendingYn;

    @Override
    public String getUniqueKey() {
        // The priority and the ascending flag are left out of the key.
        return getPlanScope() + "-" + inventoryCd + "-" + dmndCd + "-" + policyTpCd + "-" + policy;
    }
}
