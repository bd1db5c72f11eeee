package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hashCode compare only the fields declared here; the plan scope from BaseDto is
 * ignored, even though the unique key includes it.
 */
@Data
@EqualsAndHashCode(callSuper=false)
@ToString
public class ResourceDto extends BaseDto{

    @Override
    public String getUniqueKey() {
        // The key uses only the plan scope and the resource code. Plant and stage are left out, so
        // one resource code stands for a single record per scope. A null code becomes the text
        // "null" in the key.
        return getPlanScope() + "-" + resourceCd;
    }


    /**
     * PLANT CODE
     * KOR : PLANT CODE
     */
    private String plantCd;
    /**
     * PLANT NAME
     * KOR : PLANT 명
     */
    private String plantNm;
    /**
     * STAGE CODE
     * KOR : STAGE CODE
     */
    private String stageCd;
    /**
     * STAGE명
     * KOR : STAGE명
     */
    private String stageNm;
    /**
     * RESOURCE CODE
     * KOR : RESOURCE CODE
     */
    private String resourceCd;
    /**
     * RESOURCE 명
     * KOR : RESOURCE 명
     */
    private String resourceNm;
    /**
     * CALENDAR ID
     * KOR : 달력 ID
     */
    private String calendarCd;
    /**
     * DISPLAY COLOR
     * KOR : DISPLAY COLOR
     */
    private String displayColor;
    /**
     * SEQ
     * KOR : SEQ
     */
    private Long displaySeq;
    /**
     * 계산적재유무
     * KOR : 계산적재유무
     */
    private Boolean loadYn;
    /**
     * TOOL RESOURCE 유무
     * KOR : TOOL RESOURCE 유무
     */
    private Boolean toolResourceYn;
    /**
     * TOOL RESOURCE 개수
     * KOR : TOOL RESOURCE 개수
     */
    private Long toolCnt;
    /**
     * FIFO 구분
     * KOR : FIFO 구분
     */
    private String fifoTpCd;
    /**
     * 기본가공시간
     * KOR : 기본가공시간
     */
    private Long jcTime;
    /**
     * ROUTE 가공시간
     * KOR : ROUTE 가공시간
     */
    private Long routeJcTime;
    /**
     * ROUTE GROUP 가공시간
     * KOR : ROUTE GROUP 가공시간
     */
    private Long routeGrpJcTime;
    /**
     * 가공시간분리타입
     * KOR : 가공시간분리타입
     */
    private String jcDivideTpCd;
    /**
     * TIME UOM
     * KOR : TIME UOM
     */
    private String timeUom;
    /**
     * 가상 RESOURCE 수
     * KOR : 가상 RESOURCE 수
     */
    private Long virtualResourceCnt;
    /**
     * 배치 RESOURCE 유무
     * KOR : 배치 RESOURCE 유무
     */
    private Boolean batchResourceYn;
    /**
     * 기간계획 타입
     * KOR : 기간계획 타입
     */
    private String planLvlTpCd;
    /**
     * 구분명
     * KOR : 구분명
     */
    private String descTxt;

}
