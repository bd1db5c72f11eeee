/*
 * Links a demand to an inventory code, keyed by scope, demand and inventory.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndTerminalInvDto extends BaseDto {
    private String dmndCd;
    private String inventoryCd;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + dmndCd + "-" + inventoryCd;
    }
}
