/*
 * Pairs a woCd with an inventory code and keys the pair by plan scope, woCd and inventoryCd.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class WoTerminalInvDto extends BaseDto {

    private String woCd;
    private String inventoryCd;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + woCd + "-" + inventoryCd;
    }

}
