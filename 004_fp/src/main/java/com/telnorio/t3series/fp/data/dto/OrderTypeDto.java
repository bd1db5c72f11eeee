/*
 * Describes an order type under a plan scope: efficiency, a time value, stock and cancellation
 * flags, a strategy code and whether it may be deleted.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class OrderTypeDto extends BaseDto {
    private String orderTpCd;
    private Double orderEfficiency;
    private LocalDateTime orderPst;
    private Boolean toStockYn;
    private Boolean cancOnLateYn;
    private Boolean cancOnShtgYn;
    private String orderStrategyTpCd;
    private Boolean isDeletable;

    /**
     * Joins planScope and orderTpCd with a hyphen, so "P1" and "STD" give "P1-STD". equals ignores
     * planScope, because callSuper is false.
     */
    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + orderTpCd;
    }
}
