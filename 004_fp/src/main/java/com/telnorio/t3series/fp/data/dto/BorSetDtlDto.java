/*
 * Holds one detail row of a BOR set: a route and resource pair with names, inventory, item and
 * memo fields. getUniqueKey identifies the row by plan scope, set, route and resource.
 * getBorSetToolDto copies the row into a BorSetToolDto that is marked as not a tool and has zero
 * counts.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BorSetDtlDto extends BaseDto {

    private String borSetCd; // BOR_SET_CD "BOR Set코드"
    private String routeCd; // ROUTE_CD "생산순서코드"
    private String routeNm; // ROUTE_NM "생산순서명"
    private String resourceCd; // RESOURCE_CD "자원코드"
    private String resourceNm; // RESOURCE_NM "자원명"
    private String resourceTpCd; // RESOURCE_TP_CD "자원유형코드"
    private String inventoryCd; // INVENTORY_CD "창고코드"
    private String inventoryNm; // INVENTORY_NM "창고명"
    private String itemCd; // ITEM_CD "품목코드"
    private String itemNm; // ITEM_NM "품목명"
    private String itemClassCd; // ITEM_CLASS_CD "품목군코드"
    private String mstDescTxt; // MST_DESC_TXT "MST 메모"
    private String descTxt; // DESC_TXT "메모"

    @Override
    public String getUniqueKey() {
        // Null parts are concatenated as the text "null". For example, scope "P1", set "S1", route
        // "R1" and resource "M1" give "P1-S1-R1-M1".
        return this.getPlanScope() + "-" + this.borSetCd + "-" + this.routeCd + "-" + this.resourceCd;
    }

    public BorSetToolDto getBorSetToolDto() {
        BorSetToolDto borSetToolDto = new BorSetToolDto();
        borSetToolDto.setPlanScope(this.getPlanScope());
        borSetToolDto.setBorSetCd(this.borSetCd);
        borSetToolDto.setRouteCd(this.routeCd);
        borSetToolDto.setRouteNm(this.routeNm);
        // The resource code becomes the tool code, so the resulting key is scope, set and resource
        // only. Two routes that use the same resource therefore yield equal keys.
        borSetToolDto.setToolResourceCd(this.resourceCd);
        borSetToolDto.setToolResourceNm(this.resourceNm);
        borSetToolDto.setIsTool(false);
        borSetToolDto.setUsableCnt(0l);
        borSetToolDto.setToolCnt(0l);
        borSetToolDto.setMstDescTxt(this.mstDescTxt);
        borSetToolDto.setDtlDescTxt(this.descTxt);
        // The detail memo fills both dtlDescTxt and descTxt.
        borSetToolDto.setDescTxt(this.descTxt);

        return borSetToolDto;
    }
}
