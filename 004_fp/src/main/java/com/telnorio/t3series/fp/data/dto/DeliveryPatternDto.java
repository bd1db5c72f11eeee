/*
 * Carries one delivery pattern with its delivery start time and applicability window.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class DeliveryPatternDto extends BaseDto {
    private String bodCd;
    private LocalDateTime deliveryStartTm;
    private LocalDateTime applyStartTs;
    private LocalDateTime applyEndTs;

    @Override
    public String getUniqueKey() {
        // Only the scope and code form the key, so rows that differ only in their apply window
        // share one key.
        return getPlanScope() + "-" + bodCd;
    }
}
