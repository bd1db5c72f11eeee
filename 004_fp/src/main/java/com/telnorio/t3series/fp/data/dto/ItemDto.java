/*
 * Carries item master data; Lombok builds accessors, equals, hashCode and toString from this
 * class's own fields only, and getUniqueKey joins the inherited plan scope to the item code.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = false)
public class ItemDto extends BaseDto {
    private String itemCd;
    private String itemNm;
    private String itemParentGrpCd;
    private String itemParentGrpNm;
    private String itemGrpCd;
    private String itemGrpNm;
    private String itemClassCd;
    private String itemUom;
    private Long priority;
    private Double woSizeMin;
    private Double woSizeMax;
    private Double woSizeMultiplr;
    private Long baseLt;
    private LocalDate npi;
    private LocalDate eol;
    private String prodtnLimitCd;
    private String displayColor;
    /**
     * An unset sequence holds Integer.MAX_VALUE widened to Long, not null.
     */
    private Long displaySeq = Long.valueOf(Integer.MAX_VALUE);
    private String descTxt;

    @Override
    public String getUniqueKey() {
        // Scope "P1" and code "A100" give "P1-A100"; a null part prints as "null".
        return this.getPlanScope() + "-" + this.itemCd;
    }
}
