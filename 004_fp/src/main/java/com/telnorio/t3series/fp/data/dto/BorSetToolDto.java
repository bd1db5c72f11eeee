package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BorSetToolDto extends BaseDto {

    private String borSetCd; // BOR_SET_CD "BOR Set코드"
    private String routeCd; // ROUTE_CD "생산순서코드"
    private String routeNm; // ROUTE_NM "생산순서명"
    private String toolResourceCd; // TOOL_RESOURCE_CD "TOOL코드"
    private String toolResourceNm; // TOOL_RESOURCE_NM "TOOL명"
    private Boolean isTool; // IS_TOOL "자원여부"
    /**
     * Unlike toolCnt, this has no default and stays null until set.
     */
    private Long usableCnt; // USABLE_CNT "가용수량"
    private Long toolCnt = 0l; // TOOL_CNT "사용수량"
    private String mstDescTxt; // MST_DESC_TXT "MST 메모"
    private String dtlDescTxt; // DTL_DESC_TXT "DTL 메모"
    private String descTxt; // DESC_TXT "메모"

    @Override
    public String getUniqueKey() {
        // Route is not part of the key, so rows for the same tool on different routes share a key.
        return this.getPlanScope() + "-" + this.borSetCd + "-" + this.toolResourceCd;
    }
}
