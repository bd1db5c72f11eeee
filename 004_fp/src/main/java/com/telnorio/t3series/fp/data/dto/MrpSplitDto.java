/*
 * Carries one planning row with the same fields and key layout as MrpDto (plant, stage, inventory,
 * item, resource and work-order codes and names, an input timestamp and quantity), as a separate
 * type; Lombok generates accessors and toString, and equality compares only the fields declared
 * here, not base-class state.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class MrpSplitDto extends BaseDto {

    private String versionCd;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;
    private String inventoryCd;
    private String inventoryNm;
    private String itemParentGrpCd;
    private String itemParentGrpNm;
    private String itemCd;
    private String itemNm;
    private String itemClassCd;
    private String itemUom;
    private String resourceCd;
    private String resourceNm;
    private String woCd;
    private LocalDateTime inputTs;
    private Double inputQty;

    @Override
    public String getUniqueKey() {
        // Joins the base-class plan scope and seven identifying fields with hyphens, leaving out
        // names, item codes and inputQty, so rows that differ only in those share a key; a null
        // field prints as the text null, so a null woCd puts "-null-" in its slot.
        return getPlanScope() + "-" + versionCd + "-" + plantCd + "-" + stageCd + "-" + inventoryCd + "-" + resourceCd + "-"
                + woCd + "-" + inputTs;
    }
}
