/*
 * Holds one work order's fields as a Lombok data object, giving a missing group priority the value
 * 1 and keying each order by its plan scope joined to its work order code.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * Lombok generates accessors for every field, but the explicit getGrpPriority below replaces the
 * generated getter for that field.
 */
@Data
public class WorkOrderDto extends BaseDto  {

    private String woCd;
    private String dmndCd;
    private String customerCd;
    private String customerNm;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;
    private String inventoryCd;
    private String inventoryNm;
    private String itemCd;
    private String itemNm;
    private String itemClassCd;
    private Long grpPriority;
    private Double requestQty;
    private LocalDateTime dueDate;
    private LocalDateTime dueDateFence;
    private LocalDateTime pst;
    private Long priority;
    private Double efficiency;
    private String displayColor;
    private Boolean activeYn;
    private Boolean toStockYn;
    private String deliveryPolicy;
    private String orderStrategyTpCd;
    private String neckPolicy;
    private Long neckCnt;
    private Long neckPeriod;
    private String timeUom;
    private String grade;
    private String orderTpCd;
    private Boolean cancOnLateYn;
    private Boolean cancOnShtgYn;
    private String descTxt;

    public Long getGrpPriority() {
        // A null grpPriority reads as 1, so callers never get null here, while the stored field
        // itself stays null until it is set.
        return this.grpPriority == null ? 1L : this.grpPriority;
    }

    @Override
    public String getUniqueKey() {
        // getPlanScope comes from BaseDto, so scope P1 and woCd W100 give P1-W100, and a null part
        // is written as the text null.
        return this.getPlanScope()+ "-" + this.woCd;
    }
}
