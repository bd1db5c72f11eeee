/*
 * Holds one stock record as a Lombok bean with generated accessors, equals, hashCode and toString,
 * and builds string keys by joining fields with a hyphen.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StockDto extends BaseDto {

    private String stockCd;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;
    private String inventoryCd;
    private String inventoryNm;
    private String itemCd;
    private String itemNm;
    private String itemClassCd;
    private LocalDateTime receiptTs;
    private LocalDateTime usableTs;
    private LocalDateTime expireTs;

    private Double qty;
    private Long priority;
    private String projectionInventoryCd;
    private String projectionWoCd;
    private LocalDateTime projectionWoDueDate;
    private String infiniteTpCd;
    private String grade;
    private Boolean activeYn;
    private String descTxt;

    private String orderPeggingCd;
    private String orderNumber;
    private LocalDateTime orderTs;
    private String account;
    private String orderManager;
    private LocalDateTime expectedReceiptTs;

    /**
     * Joins the plan scope from BaseDto with stockCd, so scope "P1" and stock "S9" give "P1-S9"; a
     * null part becomes the text "null".
     */
    @Override
    public String getUniqueKey() {
        return this.getPlanScope() + "-" + stockCd;
    }

    /**
     * Plant "A" with item "X" gives "A-X", shared by every stock record of that pair.
     */
    public String getPlantItemKey() {
        return plantCd + "-" + itemCd;
    }
}
