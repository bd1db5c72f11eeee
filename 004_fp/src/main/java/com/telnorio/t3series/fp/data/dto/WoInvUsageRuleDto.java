/*
 * Ties a woCd, inventoryCd and ruleCd to a priority and two flags that both start as true.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class WoInvUsageRuleDto extends BaseDto {
    private String woCd;
    private String inventoryCd;
    private String ruleCd;
    private Boolean forwardYn = true;
    private Boolean ascendingYn = true;
    private Long priority;

    @Override
    public String getUniqueKey() {
        // forwardYn is part of the key, but ascendingYn and priority are not.
        return getPlanScope() + "-" + woCd + "-" + inventoryCd + "-" + ruleCd +
                "-" + forwardYn;
    }
}
