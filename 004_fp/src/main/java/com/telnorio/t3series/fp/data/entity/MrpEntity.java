/*
 * Maps TB_FP_MRP rows, each recording a quantity input at a timestamp for one item under a version
 * code. Plants, stages, inventories, item parent groups, items and resources are each stored as a
 * code plus its name in the same row, with no JPA relationships to other entities. A work order
 * code, item class and unit of measure sit alongside them. All fields are plain accessors with no
 * checks, so whoever fills a row decides whether its codes and names agree.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpMrpEntity")
@Table(name = "TB_FP_MRP")
public class MrpEntity extends BaseEntity {
	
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
	
	/**
	 * The parent group code and name repeat the columns of TB_FP_ITEM_PARENT_GRP here as plain
	 * strings with no JPA relationship, so JPA does not keep them in step with that table.
	 */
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
	
	/**
	 * The work order code is stored without a matching name, unlike the other code fields.
	 */
	@Column(name = "WO_CD")
	private String woCd;
	
	/**
	 * LocalDateTime carries no zone or offset, so any time zone meaning must be agreed outside
	 * this entity.
	 */
	@Column(name = "INPUT_TS")
	private LocalDateTime inputTs;
	
	/**
	 * New objects start at 0.0, but there is no pre-persist hook here, so setInputQty(null) before
	 * saving stores null rather than zero.
	 */
	@Column(name = "INPUT_QTY")
	private Double inputQty = 0D;
	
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
	
	public String getResourceCd() {
		return resourceCd;
	}
	
	public String getResourceNm() {
		return resourceNm;
	}
	
	public String getWoCd() {
		return woCd;
	}
	
	public LocalDateTime getInputTs() {
		return inputTs;
	}
	
	public Double getInputQty() {
		return inputQty;
	}
	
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
	
	public void setResourceCd(final String resourceCd) {
		this.resourceCd = resourceCd;
	}
	
	public void setResourceNm(final String resourceNm) {
		this.resourceNm = resourceNm;
	}
	
	public void setWoCd(final String woCd) {
		this.woCd = woCd;
	}
	
	public void setInputTs(final LocalDateTime inputTs) {
		this.inputTs = inputTs;
	}
	
	public void setInputQty(final Double inputQty) {
		this.inputQty = inputQty;
	}
	
}
