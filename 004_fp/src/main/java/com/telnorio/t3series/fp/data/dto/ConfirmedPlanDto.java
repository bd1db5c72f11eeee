/*
 * Carries one confirmed plan row made of identifying codes, a quantity, a plan day, and start and
 * end timestamps. Lombok generates the accessors, plus equals and hashCode that ignore BaseDto
 * fields.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ConfirmedPlanDto extends BaseDto {
    private String versionCd;
    private String woCd;
    private String plantCd;
    private String stageCd;
    private String inventoryCd;
    private String itemCd;
    private String resourceCd;
    private String routeCd;
    private Double planQty;
    private LocalDate planDt;
    private LocalDateTime planStartTs;
    private LocalDateTime planEndTs;

    @Override
    public String getUniqueKey() {
        // Joins the plan scope, the eight codes and planDt with hyphens. Quantity and timestamps
        // are left out, and any null field appears as the text null.
        return getPlanScope() + "-" +
                versionCd + "-" +
                woCd + "-" +
                plantCd + "-" +
                stageCd + "-" +
                inventoryCd + "-" +
                itemCd + "-" +
                resourceCd + "-" +
                routeCd + "-" +
                planDt;
    }
}
