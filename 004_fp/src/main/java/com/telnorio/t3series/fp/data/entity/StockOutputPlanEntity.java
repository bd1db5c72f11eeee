/*
 * Maps one row of TB_FP_STOCK_OUTPUT_PLAN to a mutable JPA entity. Its plain getters and setters
 * only store and return fields, with no validation and no derived values. Each field is bound by
 * @Column to the column named there, so the column names, not the Java names, must match the
 * table. The two Boolean flags pass through BooleanToChar converter classes when they are read and
 * written. Three fields have start values that apply only to instances created in code.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;
import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpStockOutputPlanEntity")
@Table(name = "TB_FP_STOCK_OUTPUT_PLAN")
public class StockOutputPlanEntity extends BaseEntity{
	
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

	@Column(name = "STOCK_CD")
	private String stockCd;

	/**
	 * onHandYn starts as true for objects built with new. A row saved without calling setOnHandYn
	 * therefore stores whatever BooleanToCharConverterDefaultY writes for true. When a row is
	 * loaded, the column value replaces this start value.
	 */
	@Column(name = "ON_HAND_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean onHandYn = true;

	@Column(name = "DESC_TXT")
	private String descTxt;

	@Column(name = "INPUT_WO_CD")
	private String inputWoCd;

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
	 * usableTs, expireTs and usedTs are LocalDateTime values with no zone or offset, so they are
	 * stored and compared as given.
	 */
	@Column(name = "USABLE_TS")
	private LocalDateTime usableTs;

	/**
	 * usableQty and usedQty start at 0.0 rather than null, so arithmetic on a freshly built entity
	 * sees zero instead of failing on unboxing. A null passed to the setter or read from a NULL
	 * column can still leave them null.
	 */
	@Column(name = "USABLE_QTY")
	private Double usableQty = 0.0;

	@Column(name = "EXPIRE_TS")
	private LocalDateTime expireTs;

	@Column(name = "WO_CD")
	private String woCd;

	@Column(name = "DMND_CD")
	private String dmndCd;

	/**
	 * activityId is a Long wrapper with no default, so it stays null until set or loaded; unboxing
	 * it without a null check throws.
	 */
	@Column(name = "ACTIVITY_ID")
	private Long activityId;

	@Column(name = "USED_TS")
	private LocalDateTime usedTs;

	@Column(name = "USED_QTY")
	private Double usedQty = 0.0;

	/**
	 * Unlike onHandYn, peggingYn has no initializer, so it is null until set or loaded. What a
	 * null becomes in the column is decided by BooleanToCharConverterDefaultN.
	 */
	@Column(name = "PEGGING_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean peggingYn;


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

	public String getStockCd() {
		return stockCd;
	}

	public Boolean getOnHandYn() {
		return onHandYn;
	}

	public String getDescTxt() {
		return descTxt;
	}

	public String getInputWoCd() {
		return inputWoCd;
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

	public LocalDateTime getUsableTs() {
		return usableTs;
	}

	public Double getUsableQty() {
		return usableQty;
	}

	public LocalDateTime getExpireTs() {
		return expireTs;
	}

	public String getWoCd() {
		return woCd;
	}

	public String getDmndCd() {
		return dmndCd;
	}

	public Long getActivityId() {
		return activityId;
	}

	public LocalDateTime getUsedTs() {
		return usedTs;
	}

	public Double getUsedQty() {
		return usedQty;
	}

	public Boolean getPeggingYn() {
		return peggingYn;
	}

	public void setVersionCd(String versionCd) {
		this.versionCd = versionCd;
	}

	public void setPlantCd(String plantCd) {
		this.plantCd = plantCd;
	}

	public void setPlantNm(String plantNm) {
		this.plantNm = plantNm;
	}

	public void setStageCd(String stageCd) {
		this.stageCd = stageCd;
	}

	public void setStageNm(String stageNm) {
		this.stageNm = stageNm;
	}

	public void setStockCd(String stockCd) {
		this.stockCd = stockCd;
	}

	public void setOnHandYn(Boolean onHandYn) {
		this.onHandYn = onHandYn;
	}

	public void setDescTxt(String descTxt) {
		this.descTxt = descTxt;
	}

	public void setInputWoCd(String inputWoCd) {
		this.inputWoCd = inputWoCd;
	}

	public void setInventoryCd(String inventoryCd) {
		this.inventoryCd = inventoryCd;
	}

	public void setInventoryNm(String inventoryNm) {
		this.inventoryNm = inventoryNm;
	}

    public void setItemParentGrpCd(String itemParentGrpCd) {
        this.itemParentGrpCd = itemParentGrpCd;
    }

    public void setItemParentGrpNm(String itemParentGrpNm) {
        this.itemParentGrpNm = itemParentGrpNm;
    }

	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}

	public void setItemNm(String itemNm) {
		this.itemNm = itemNm;
	}

	public void setItemClassCd(String itemClassCd) {
		this.itemClassCd = itemClassCd;
	}

	public void setItemUom(String itemUom) {
		this.itemUom = itemUom;
	}

	public void setUsableTs(LocalDateTime usableTs) {
		this.usableTs = usableTs;
	}

	public void setUsableQty(Double usableQty) {
		this.usableQty = usableQty;
	}

	public void setExpireTs(LocalDateTime expireTs) {
		this.expireTs = expireTs;
	}

	public void setWoCd(String woCd) {
		this.woCd = woCd;
	}

	public void setDmndCd(String dmndCd) {
		this.dmndCd = dmndCd;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public void setUsedTs(LocalDateTime usedTs) {
		this.usedTs = usedTs;
	}

	public void setUsedQty(Double usedQty) {
		this.usedQty = usedQty;
	}

	public void setPeggingYn(Boolean peggingYn) {
		this.peggingYn = peggingYn;
	}
}
