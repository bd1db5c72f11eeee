/*
 * Carries item group data with Lombok accessors and own-field equality; getUniqueKey joins plan
 * scope and group code.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = false)
public class ItemGrpDto extends BaseDto {
    private String itemGrpCd;
    private String itemGrpNm;
    private String prodtnLimitCd;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        // Scope "P1" and code "G1" give "P1-G1".
        return this.getPlanScope() + "-" + this.itemGrpCd;
    }
}
