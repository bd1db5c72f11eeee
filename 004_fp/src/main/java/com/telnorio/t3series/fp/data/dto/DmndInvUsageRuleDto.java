/*
 * Ties a demand and inventory to a rule, with forward and ascending flags (both true by default)
 * and a priority.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndInvUsageRuleDto extends BaseDto {
    private String dmndCd;
    private String inventoryCd;
    private String ruleCd;
    private Boolean forwardYn = true;
    private Boolean ascendingYn = true;   // default value is ASC
    private Long priority;

    @Override
    public String getUniqueKey() {
        // ascendingYn and priority are not in the key, so rows differing only in them produce
        // equal keys.
        return getPlanScope() + "-" + dmndCd + "-" + inventoryCd + "-" + ruleCd + "-" + forwardYn;
    }
}
