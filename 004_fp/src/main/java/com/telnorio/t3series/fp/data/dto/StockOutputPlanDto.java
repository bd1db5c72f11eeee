/*
 * Holds one stock record of a plan (plant, stage, item, usable and used quantities and times) and
 * maps it onto an order-tree row.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class StockOutputPlanDto extends BaseDto {
    private String versionCd;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;
    private String stockCd;
    private String descTxt;
    private Boolean onHandYn;
    private String inputWoCd;
    private String inventoryCd;
    private String inventoryNm;
    private String itemParentGrpCd;
    private String itemParentGrpNm;
    private String itemCd;
    private String itemClassCd;
    private String itemNm;
    private String itemUom;
    private LocalDateTime usableTs;
    private Double usableQty;
    private LocalDateTime expireTs;
    private String woCd;
    private String dmndCd;
    private Long activityId;
    private LocalDateTime usedTs;
    private Double usedQty;
    private Boolean peggingYn;
    private Double remainQty;
    private String stockCreatedBy;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + versionCd
                + "-" + plantCd
                + "-" + stageCd
                + "-" + stockCd
                + "-" + woCd
                + "-" + activityId;
    }

    /**
     * activityId must be non-null because its toString becomes the parent; the stage becomes the
     * tree, the stock the route, and the inventory code and name the item.
     */
    public OrderTreeResultDto toOrderTreeResultDto() {
        OrderTreeResultDto dto = new OrderTreeResultDto();
        dto.setPlanScope(this.getPlanScope());
        dto.setParent(this.activityId.toString());
        dto.setTree(this.stageCd);
        dto.setWoCd(this.woCd);
        dto.setRouteCd(this.stockCd);
        dto.setItemCd(this.inventoryCd);
        dto.setItemNm(this.inventoryNm);
        dto.setUom(this.itemUom);
        // Quantity and start come from the used values, not the usable ones.
        dto.setQty(this.usedQty);
        dto.setStartTs(this.usedTs);
        return dto;
    }
}
