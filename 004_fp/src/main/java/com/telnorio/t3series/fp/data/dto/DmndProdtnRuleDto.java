/*
 * Has the same fields and key as DmndInvUsageRuleDto, but forwardYn and ascendingYn start null,
 * not true.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndProdtnRuleDto extends BaseDto {
    private String dmndCd;
    private String inventoryCd;
    private String ruleCd;
    private Boolean forwardYn;
    private Boolean ascendingYn;
    private Long priority;

    @Override
    public String getUniqueKey() {
        // When forwardYn is unset, string concatenation puts "null" into the key.
        return getPlanScope() + "-" + dmndCd + "-" + inventoryCd + "-" + ruleCd + "-" + forwardYn;
    }
}
