/*
 * Item parent group record whose unique key joins the inherited plan scope and the group code with
 * a hyphen.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class ItemParentGrpDto extends BaseDto {
    private String itemParentGrpCd;
    private String itemParentGrpNm;
    private String descTxt;
        
    @Override
    public String getUniqueKey() {
        return this.getPlanScope() + "-" + this.itemParentGrpCd;
    }

}
