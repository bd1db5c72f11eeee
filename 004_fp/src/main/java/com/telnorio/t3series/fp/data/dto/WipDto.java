package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * equals and hashCode compare only the fields declared here; plan scope from BaseDto is left out
 * there but used in getUniqueKey.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class WipDto extends BaseDto {

    /**
     * WIP ID
     */
    private Long wipId;

    /**
     * WO CD
     */
    private String woCd;

    /**
     * 잔여 라우트 CD
     */
    private String routeCd;

    /**
     * 잔여 라우트 명
     */
    private String routeNm;

    /**
     * 자원  CD STRING
     */
    private String resourceCdString;

    /**
     * 배치 그룹  CD STRING
     */
    private String batchGrpCdString;

    /**
     * 시작 일시
     */
    private LocalDateTime startTs;

    /**
     * 종료 일시
     */
    private LocalDateTime endTs;

    /**
     * 출고 일시
     */
    private LocalDateTime releaseTs;

    /**
     * 실적 수량
     */
    private Double actualQty;

    /**
     * WIP 수량
     */
    private Double wipQty;

    /**
     * 잔여 수량
     */
    private Double remainQty;

    /**
     * 스톡 이동 여부
     */
    private Boolean toStockYn;

    /**
     * PROJECTION INVENTORY CD
     */
    private String projectionInventoryCd;

    /**
     * PROJECTION WO CD
     */
    private String projectionWoCd;

    /**
     * PROJECTION WO DUE DATE
     */
    private LocalDateTime projectionWoDueDate;

    /**
     * GRADE
     */
    private String grade;

    @Override
    public String getUniqueKey() {
        // Only scope and wipId form the key, e.g. "P1-105"; two rows for the same WIP in one scope
        // share it.
        return getPlanScope() + "-" + wipId;
    }
}
