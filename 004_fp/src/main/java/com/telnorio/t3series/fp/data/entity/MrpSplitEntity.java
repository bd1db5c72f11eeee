/*
 * Maps one row of TB_FP_MRP_SPLIT to a JPA entity holding a version, plant, stage, inventory, item
 * group, item, resource and work order, plus an input timestamp and an input quantity. Most codes
 * sit beside a matching name column, so a row carries both its keys and their display names
 * without a join. The class adds no logic: the JPA provider fills and reads the fields through the
 * column mapping, and callers use plain getters and setters.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The entity name is set explicitly, so JPQL queries must refer to this type as fpMrpSplitEntity
 * rather than by its simple class name.
 */
@Entity(name = "fpMrpSplitEntity")
@Table(name = "TB_FP_MRP_SPLIT")
public class MrpSplitEntity extends BaseEntity {

    /**
     * None of these column mappings declares nullable or length limits, so the entity itself
     * enforces no required fields.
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

    @Column(name = "RESOURCE_CD")
    private String resourceCd;

    @Column(name = "RESOURCE_NM")
    private String resourceNm;

    @Column(name = "WO_CD")
    private String woCd;

    /**
     * Held as a LocalDateTime, which carries a date and time with no zone or offset.
     */
    @Column(name = "INPUT_TS")
    private LocalDateTime inputTs;

    /**
     * Starts at 0.0, so a row built without calling setInputQty is written with zero rather than
     * null; the boxed Double still lets a null be stored if one is set.
     */
    @Column(name = "INPUT_QTY")
    private Double inputQty = 0.0;

    public String getVersionCd() { return versionCd; }

    public String getPlantCd() { return plantCd; }

    public String getPlantNm() { return plantNm; }

    public String getStageCd() { return stageCd; }

    public String getStageNm() { return stageNm; }

    public String getInventoryCd() { return inventoryCd; }

    public String getInventoryNm() { return inventoryNm; }

    public String getItemParentGrpCd() { return itemParentGrpCd; }

    public String getItemParentGrpNm() { return itemParentGrpNm; }

    public String getItemCd() { return itemCd; }

    public String getItemNm() { return itemNm; }

    public String getItemClassCd() { return itemClassCd; }

    public String getItemUom() { return itemUom; }

    public String getResourceCd() { return resourceCd; }

    public String getResourceNm() { return resourceNm; }

    public String getWoCd() { return woCd; }

    public LocalDateTime getInputTs() { return inputTs; }

    public Double getInputQty() { return inputQty; }

    /**
     * Setters only change the in-memory field; on a managed entity the column is updated when the
     * persistence context flushes.
     */
    public void setVersionCd(final String versionCd) { this.versionCd = versionCd; }

    public void setPlantCd(final String plantCd) { this.plantCd = plantCd; }

    public void setPlantNm(final String plantNm) { this.plantNm = plantNm; }

    public void setStageCd(final String stageCd) { this.stageCd = stageCd; }

    public void setStageNm(final String stageNm) { this.stageNm = stageNm; }

    public void setInventoryCd(final String inventoryCd) { this.inventoryCd = inventoryCd; }

    public void setInventoryNm(final String inventoryNm) { this.inventoryNm = inventoryNm; }

    public void setItemParentGrpCd(final String itemParentGrpCd) { this.itemParentGrpCd = itemParentGrpCd; }

    public void setItemParentGrpNm(final String itemParentGrpNm) { this.itemParentGrpNm = itemParentGrpNm; }

    public void setItemCd(final String itemCd) { this.itemCd = itemCd; }

    public void setItemNm(final String itemNm) { this.itemNm = itemNm; }

    public void setItemClassCd(final String itemClassCd) { this.itemClassCd = itemClassCd; }

    public void setItemUom(final String itemUom) { this.itemUom = itemUom; }

    public void setResourceCd(final String resourceCd) { this.resourceCd = resourceCd; }

    public void setResourceNm(final String resourceNm) { this.resourceNm = resourceNm; }

    public void setWoCd(final String woCd) { this.woCd = woCd; }

    public void setInputTs(final LocalDateTime inputTs) { this.inputTs = inputTs; }

    /**
     * Accepts null, which replaces the 0.0 default, and makes no range check, so a negative
     * quantity is stored as given.
     */
    public void setInputQty(final Double inputQty) { this.inputQty = inputQty; }


}
