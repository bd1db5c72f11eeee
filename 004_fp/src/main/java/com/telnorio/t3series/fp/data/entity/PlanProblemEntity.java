/*
 * Maps one row of TB_FP_PLAN_PROBLEM to a JPA entity that extends BaseEntity, and binds each field
 * to the column of the same upper-case name through @Column. The fields fall into four groups: a
 * header (version, plant, stage, WO and activity), two type codes with defaults, an inventory and
 * item block for the requested item with its quantity and times, and a second problem-prefixed
 * block with inventory, item, route and resource. Getters and setters only copy values, and no
 * method checks, converts or links one field to another.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries must refer to this type by this explicit entity name, not the simple class name, so
 * it does not clash with any other entity that has the same simple class name.
 */
@Entity(name="fpPlanProblemEntity")
@Table(name = "TB_FP_PLAN_PROBLEM")
public class PlanProblemEntity extends BaseEntity{
    /**
     * Header columns are stored as plain strings with no length or null check here, so only the
     * database column definitions limit what is accepted.
     */
    @Column(name = "VERSION_CD")
    private String versionCd;
    @Column(name = "PLANT_CD")
    private String plantCd;
    @Column(name = "PLANT_NM")
    private String plantNm;
    @Column(name = "STAGE_CD")
    private String stageCd;
    @Column(name = "STAGE_NM")
    private String stageNm;
    @Column(name = "WO_CD")
    private String woCd;
    /**
     * This is the Long wrapper rather than long, so a row with no activity reads back as null, not
     * 0.
     */
    @Column(name = "ACTIVITY_ID")
    private Long activityId;
    /**
     * The default applies only to an instance built with new. When the provider loads a row it
     * writes the stored column value over it, null included, and setProblemTpCd(null) also clears
     * it because the setter does not fall back to the default.
     */
    @Column(name = "PROBLEM_TP_CD")
    private String problemTpCd = "FP_DELIVERY_DELAY";
    /**
     * The same rule as problemTpCd applies: the default covers new instances only, and the setter
     * accepts null.
     */
    @Column(name = "PROBLEM_REASON_TP_CD")
    private String problemReasonTpCd = "PROBLEM_REASON_CAPACITY";
    /**
     * These inventory and item columns describe the item the problem row is about. Names are
     * stored next to codes, so the stored name changes only when this row is rewritten.
     */
    @Column(name = "INVENTORY_CD")
    private String inventoryCd;
    @Column(name = "INVENTORY_NM")
    private String inventoryNm;
    @Column(name = "ITEM_PARENT_GRP_CD")
    private String itemParentGrpCd;
    @Column(name = "ITEM_PARENT_GRP_NM")
    private String itemParentGrpNm;
    @Column(name = "ITEM_CD")
    private String itemCd;
    @Column(name = "ITEM_NM")
    private String itemNm;
    @Column(name = "ITEM_CLASS_CD")
    private String itemClassCd;
    @Column(name = "ITEM_UOM")
    private String itemUom;
    /**
     * New instances start at 0.0 so a freshly built row persists a number rather than null.
     * However, setRequestQty accepts null, and a loaded row may carry null if the column allows
     * it.
     */
    @Column(name = "REQUEST_QTY")
    private Double requestQty = 0.0;
    /**
     * LocalDateTime carries no zone or offset, so all three timestamps are read and written as
     * wall-clock values. Nothing here requires startTs to come before endTs, or checks either
     * against dueDate.
     */
    @Column(name = "DUE_DATE")
    private LocalDateTime dueDate;
    @Column(name = "START_TS")
    private LocalDateTime startTs;
    @Column(name = "END_TS")
    private LocalDateTime endTs;
    /**
     * This second inventory and item block has the same shape as the one above but is filled
     * independently. The two sets may hold the same or different values, and no code here keeps
     * them in step.
     */
    @Column(name = "PROBLEM_INVENTORY_CD")
    private String problemInventoryCd;
    @Column(name = "PROBLEM_INVENTORY_NM")
    private String problemInventoryNm;
    @Column(name = "PROBLEM_ITEM_PARENT_GRP_CD")
    private String problemItemParentGrpCd;
    @Column(name = "PROBLEM_ITEM_PARENT_GRP_NM")
    private String problemItemParentGrpNm;
    @Column(name = "PROBLEM_ITEM_CD")
    private String problemItemCd;
    @Column(name = "PROBLEM_ITEM_NM")
    private String problemItemNm;
    @Column(name = "PROBLEM_ITEM_CLASS_CD")
    private String problemItemClassCd;
    @Column(name = "PROBLEM_ITEM_UOM")
    private String problemItemUom;
    /**
     * Route and resource columns appear only in the problem-prefixed block, each with a code and a
     * name.
     */
    @Column(name = "PROBLEM_ROUTE_CD")
    private String problemRouteCd;
    @Column(name = "PROBLEM_ROUTE_NM")
    private String problemRouteNm;
    @Column(name = "PROBLEM_RESOURCE_CD")
    private String problemResourceCd;
    @Column(name = "PROBLEM_RESOURCE_NM")
    private String problemResourceNm;

    /**
     * Getters return the field as stored, so any column can come back null, including the
     * defaulted ones after a load.
     */
    public String getVersionCd() {
        return versionCd;
    }

    public String getPlantCd() {
        return plantCd;
    }

    public String getPlantNm() {
        return plantNm;
    }

    public String getStageCd() {
        return stageCd;
    }

    public String getStageNm() {
        return stageNm;
    }

    public String getWoCd() {
        return woCd;
    }

    public Long getActivityId() {
        return activityId;
    }

    public String getProblemTpCd() {
        return problemTpCd;
    }

    public String getProblemReasonTpCd() {
        return problemReasonTpCd;
    }

    public String getInventoryCd() {
        return inventoryCd;
    }

    public String getInventoryNm() {
        return inventoryNm;
    }

    public String getItemParentGrpCd() {
        return itemParentGrpCd;
    }

    public String getItemParentGrpNm() {
        return itemParentGrpNm;
    }

    public String getItemCd() {
        return itemCd;
    }

    public String getItemNm() {
        return itemNm;
    }

    public String getItemClassCd() {
        return itemClassCd;
    }

    public String getItemUom() {
        return itemUom;
    }

    public Double getRequestQty() {
        return requestQty;
    }

    public LocalDateTime getDueDate() {
        return dueDate;
    }

    public LocalDateTime getStartTs() {
        return startTs;
    }

    public LocalDateTime getEndTs() {
        return endTs;
    }

    public String getProblemInventoryCd() {
        return problemInventoryCd;
    }

    public String getProblemInventoryNm() {
        return problemInventoryNm;
    }

    public String getProblemItemParentGrpCd() {
        return problemItemParentGrpCd;
    }

    public String getProblemItemParentGrpNm() {
        return problemItemParentGrpNm;
    }

    public String getProblemItemCd() {
        return problemItemCd;
    }

    public String getProblemItemNm() {
        return problemItemNm;
    }

    public String getProblemItemClassCd() {
        return problemItemClassCd;
    }

    public String getProblemItemUom() {
        return problemItemUom;
    }

    public String getProblemRouteCd() {
        return problemRouteCd;
    }

    public String getProblemRouteNm() {
        return problemRouteNm;
    }

    public String getProblemResourceCd() {
        return problemResourceCd;
    }

    public String getProblemResourceNm() {
        return problemResourceNm;
    }

    /**
     * Setters assign without validation or trimming, so an empty string is stored as is and stays
     * distinct from null.
     */
    public void setVersionCd(final String versionCd) {
        this.versionCd = versionCd;
    }

    public void setPlantCd(final String plantCd) {
        this.plantCd = plantCd;
    }

    public void setPlantNm(final String plantNm) {
        this.plantNm = plantNm;
    }

    public void setStageCd(final String stageCd) {
        this.stageCd = stageCd;
    }

    public void setStageNm(final String stageNm) {
        this.stageNm = stageNm;
    }

    public void setWoCd(final String woCd) {
        this.woCd = woCd;
    }

    public void setActivityId(final Long activityId) {
        this.activityId = activityId;
    }

    public void setProblemTpCd(final String problemTpCd) {
        this.problemTpCd = problemTpCd;
    }

    public void setProblemReasonTpCd(final String problemReasonTpCd) {
        this.problemReasonTpCd = problemReasonTpCd;
    }

    public void setInventoryCd(final String inventoryCd) {
        this.inventoryCd = inventoryCd;
    }

    public void setInventoryNm(final String inventoryNm) {
        this.inventoryNm = inventoryNm;
    }

    public void setItemParentGrpCd(final String itemParentGrpCd) {
        this.itemParentGrpCd = itemParentGrpCd;
    }

    public void setItemParentGrpNm(final String itemParentGrpNm) {
        this.itemParentGrpNm = itemParentGrpNm;
    }

    public void setItemCd(final String itemCd) {
        this.itemCd = itemCd;
    }

    public void setItemNm(final String itemNm) {
        this.itemNm = itemNm;
    }

    public void setItemClassCd(final String itemClassCd) {
        this.itemClassCd = itemClassCd;
    }

    public void setItemUom(final String itemUom) {
        this.itemUom = itemUom;
    }

    public void setRequestQty(final Double requestQty) {
        this.requestQty = requestQty;
    }

    public void setDueDate(final LocalDateTime dueDate) {
        this.dueDate = dueDate;
    }

    public void setStartTs(final LocalDateTime startTs) {
        this.startTs = startTs;
    }

    public void setEndTs(final LocalDateTime endTs) {
        this.endTs = endTs;
    }

    public void setProblemInventoryCd(final String problemInventoryCd) {
        this.problemInventoryCd = problemInventoryCd;
    }

    public void setProblemInventoryNm(final String problemInventoryNm) {
        this.problemInventoryNm = problemInventoryNm;
    }

    public void setProblemItemParentGrpCd(final String problemItemParentGrpCd) {
        this.problemItemParentGrpCd = problemItemParentGrpCd;
    }

    public void setProblemItemParentGrpNm(final String problemItemParentGrpNm) {
        this.problemItemParentGrpNm = problemItemParentGrpNm;
    }

    public void setProblemItemCd(final String problemItemCd) {
        this.problemItemCd = problemItemCd;
    }

    public void setProblemItemNm(final String problemItemNm) {
        this.problemItemNm = problemItemNm;
    }

    public void setProblemItemClassCd(final String problemItemClassCd) {
        this.problemItemClassCd = problemItemClassCd;
    }

    public void setProblemItemUom(final String problemItemUom) {
        this.problemItemUom = problemItemUom;
    }

    public void setProblemRouteCd(final String problemRouteCd) {
        this.problemRouteCd = problemRouteCd;
    }

    public void setProblemRouteNm(final String problemRouteNm) {
        this.problemRouteNm = problemRouteNm;
    }

    public void setProblemResourceCd(final String problemResourceCd) {
        this.problemResourceCd = problemResourceCd;
    }

    public void setProblemResourceNm(final String problemResourceNm) {
        this.problemResourceNm = problemResourceNm;
    }
}
