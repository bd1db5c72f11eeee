/*
 * Records whether a stock is assigned to a demand.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndStockAssignDto extends BaseDto {
    private String dmndCd;
    private String stockCd;
    private Boolean assignYn;

    @Override
    public String getUniqueKey() {
        // The assignment flag is not part of the key.
        return getPlanScope() + "-" + dmndCd + "-" + stockCd;
    }
}
