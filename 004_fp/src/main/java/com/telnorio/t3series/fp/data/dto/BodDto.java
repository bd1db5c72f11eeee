/*
 * Describes a transfer between two routes under a bodCd, with its times, lot size, buffers and an
 * apply window; the four Double fields start at 0.0 instead of null.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BodDto extends BaseDto {

    private String bodCd;
    private String fromRouteCd;
    private String toRouteCd;
    private String transferTpCd;
    private Double transferTime = 0.0;
    private String deliveryTpCd;
    private Double transferLotSize = 0.0;
    private String supplyTpCd;
    private Double prevBufferTime = 0.0;
    private Double nextBufferTime = 0.0;
    private String timeUom;
    private LocalDateTime applyStartTs;
    private LocalDateTime applyEndTs;

    @Override
    public String getUniqueKey() {
        // Delivery and supply types, times, lot size and the apply window are not in the key, so
        // rows that differ only in those share one key.
        return getPlanScope() + "-" + bodCd + "-" + fromRouteCd + "-" + toRouteCd + "-" + transferTpCd;
    }
}
