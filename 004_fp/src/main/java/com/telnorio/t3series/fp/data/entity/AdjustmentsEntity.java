/*
 * Maps one row of TB_FP_ADJUSTMENTS to a mutable JPA entity, with the columns this class does not
 * declare coming from BaseEntity. Each column is a private field with a plain getter and setter
 * and no checks or derived values, so whatever a caller sets is what gets written. Numeric and
 * flag fields start with non-null defaults on newly built objects. JPA applies a converter to two
 * of the fields on every read and write.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;
import com.telnorio.t3series.fp.util.converter.ColorConverter;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries must use this entity name rather than the class name, e.g. "select a from
 * fpAdjustmentsEntity a".
 */
@Entity(name = "fpAdjustmentsEntity")
@Table(name = "TB_FP_ADJUSTMENTS")
public class AdjustmentsEntity extends BaseEntity {
	/**
	 * The VERSION_CD, PLANT_CD and STAGE_CD codes sit beside their _NM names as separate columns,
	 * and setting a code does not update its name, so callers must keep each pair in step
	 * themselves.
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

	/**
	 * activityId is a boxed Long with no default, so it stays null until it is set or loaded, and
	 * unboxing it before then throws NullPointerException.
	 */
	@Column(name = "ACTIVITY_ID")
	private Long activityId;

	@Column(name = "WO_CD")
	private String woCd;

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
	 * ColorConverter is applied between this field and DISPLAY_COLOR on write and on read. The "1"
	 * default applies only to objects built with new, because a loaded row overwrites it with the
	 * converted column value.
	 */
	@Column(name = "DISPLAY_COLOR")
	@Convert(converter = ColorConverter.class)
	private String displayColor = "1";

	/**
	 * displaySeq and virtualResourceSeq both default to 1 on new objects, but a row whose column
	 * is null loads as null, so code that unboxes them must still check.
	 */
	@Column(name = "DISPLAY_SEQ")
	private Long displaySeq = 1l;

	@Column(name = "RESOURCE_CD")
	private String resourceCd;

	@Column(name = "RESOURCE_NM")
	private String resourceNm;

	@Column(name = "RESOURCE_TP_CD")
	private String resourceTpCd;

	@Column(name = "VIRTUAL_RESOURCE_SEQ")
	private Long virtualResourceSeq = 1l;

	@Column(name = "ROUTE_CD")
	private String routeCd;

	@Column(name = "ROUTE_NM")
	private String routeNm;

	/**
	 * qty and the five time fields below default to 0d, so e.g. queueTime + setupTime +
	 * processTime + waitTime + moveTime on a fresh entity gives 0.0 rather than a
	 * NullPointerException. Rows loaded with null columns lose that guarantee.
	 */
	@Column(name = "QTY")
	private Double qty = 0d;

	/**
	 * startTs, endTs and completedTs have no default, and nothing checks that endTs is not before
	 * startTs, so ordering is up to the caller.
	 */
	@Column(name = "START_TS")
	private LocalDateTime startTs;

	@Column(name = "END_TS")
	private LocalDateTime endTs;
	
	@Column(name = "COMPLETED_TS")
	private LocalDateTime completedTs;
	
	@Column(name = "QUEUE_TIME")
	private Double queueTime = 0d;

	@Column(name = "SETUP_TIME")
	private Double setupTime = 0d;

	@Column(name = "PROCESS_TIME")
	private Double processTime = 0d;

	@Column(name = "WAIT_TIME")
	private Double waitTime = 0d;

	@Column(name = "MOVE_TIME")
	private Double moveTime = 0d;
	
	/**
	 * The PREV_JC and NEXT_JC groups mirror each other: each holds a time defaulting to 0d, a
	 * start and end timestamp with no default, and a divide type code. Nothing links them to
	 * startTs or endTs, so keeping them consistent is up to the caller.
	 */
	@Column(name = "PREV_JC_TIME")
	private Double prevJcTime = 0d;
	
	@Column(name = "PREV_JC_START_TS")
	private LocalDateTime prevJcStartTs;
	
	@Column(name = "PREV_JC_END_TS")
	private LocalDateTime prevJcEndTs;
	
	@Column(name = "PREV_JC_DIVIDE_TP_CD")
	private String prevJcDivideTpCd;
	
	@Column(name = "NEXT_JC_TIME")
	private Double nextJcTime = 0d;
	
	@Column(name = "NEXT_JC_START_TS")
	private LocalDateTime nextJcStartTs;
	
	@Column(name = "NEXT_JC_END_TS")
	private LocalDateTime nextJcEndTs;
	
	@Column(name = "NEXT_JC_DIVIDE_TP_CD")
	private String nextJcDivideTpCd;
	
	/**
	 * timeUom has no default and no link to the Double time fields; nothing here converts the
	 * durations between timeUom values.
	 */
	@Column(name = "TIME_UOM")
	private String timeUom;

	/**
	 * Both flags pass through BooleanToCharConverterDefaultN between the Boolean field and its
	 * column, and new objects start as false. A caller that unboxes getWipYn() or getCfmYn() gets
	 * a NullPointerException if a load or a setter left the field null.
	 */
	@Column(name = "WIP_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean wipYn = false;

	@Column(name = "CFM_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean cfmYn = false;
	
	/**
	 * divideTpCd defaults to "Y" on new objects, unlike prevJcDivideTpCd and nextJcDivideTpCd,
	 * which start null.
	 */
	@Column(name = "DIVIDE_TP_CD")
	private String divideTpCd = "Y";
	  

	/**
	 * Getters return the stored reference unchanged; for the boxed Long, Double and Boolean fields
	 * that value may be null after a load or a null setter call.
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

	public Long getActivityId() {
		return activityId;
	}

	public String getWoCd() {
		return woCd;
	}

	public String getInventoryCd() {
		return inventoryCd;
	}

	public String getInventoryNm() {
		return inventoryNm;
	}

	public String getItemParentGrpCd(){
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

	public String getDisplayColor() {
		return displayColor;
	}

	public Long getDisplaySeq() {
		return displaySeq;
	}

	public String getResourceCd() {
		return resourceCd;
	}

	public String getResourceNm() {
		return resourceNm;
	}
	
	public String getResourceTpCd() {
		return resourceTpCd;
	}

	public Long getVirtualResourceSeq() {
		return virtualResourceSeq;
	}

	public String getRouteCd() {
		return routeCd;
	}

	public String getRouteNm() {
		return routeNm;
	}

	public Double getQty() {
		return qty;
	}

	public LocalDateTime getStartTs() {
		return startTs;
	}

	public LocalDateTime getEndTs() {
		return endTs;
	}

	public LocalDateTime getCompletedTs() {
		return completedTs;
	}
	
	public Double getQueueTime() {
		return queueTime;
	}

	public Double getSetupTime() {
		return setupTime;
	}

	public Double getProcessTime() {
		return processTime;
	}

	public Double getWaitTime() {
		return waitTime;
	}

	public Double getMoveTime() {
		return moveTime;
	}

	public Double getPrevJcTime() {
		return prevJcTime;
	}

	public LocalDateTime getPrevJcStartTs() {
		return prevJcStartTs;
	}

	public LocalDateTime getPrevJcEndTs() {
		return prevJcEndTs;
	}

	public String getPrevJcDivideTpCd() {
		return prevJcDivideTpCd;
	}

	public Double getNextJcTime() {
		return nextJcTime;
	}

	public LocalDateTime getNextJcStartTs() {
		return nextJcStartTs;
	}

	public LocalDateTime getNextJcEndTs() {
		return nextJcEndTs;
	}

	public String getNextJcDivideTpCd() {
		return nextJcDivideTpCd;
	}

	public String getTimeUom() {
		return timeUom;
	}

	public Boolean getWipYn() {
		return wipYn;
	}

	public Boolean getCfmYn() {
		return cfmYn;
	}
	
	public String getDivideTpCd() {
		return divideTpCd;
	}

	/**
	 * Setters assign without validation, so null, negative or out-of-order values are stored as
	 * given and reach the database on the next flush of a managed entity.
	 */
	public void setVersionCd(final String versionCd) {
		this.versionCd = versionCd;
	}

	public void setPlantCd(final String plantCd) {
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

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public void setWoCd(String woCd) {
		this.woCd = woCd;
	}

	public void setInventoryCd(final String inventoryCd) {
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

	/**
	 * A value set here replaces the "1" default and goes through ColorConverter only when JPA
	 * writes the row.
	 */
	public void setDisplayColor(String displayColor) {
		this.displayColor = displayColor;
	}

	public void setDisplaySeq(Long displaySeq) {
		this.displaySeq = displaySeq;
	}

	public void setResourceCd(String resourceCd) {
		this.resourceCd = resourceCd;
	}

	public void setResourceNm(String resourceNm) {
		this.resourceNm = resourceNm;
	}

	public void setResourceTpCd(String resourceTpCd) {
		this.resourceTpCd = resourceTpCd;
	}

	public void setVirtualResourceSeq(Long virtualResourceSeq) {
		this.virtualResourceSeq = virtualResourceSeq;
	}

	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}

	public void setRouteNm(String routeNm) {
		this.routeNm = routeNm;
	}

	/**
	 * setQty accepts null, which overrides the 0d default and is written as a null QTY.
	 */
	public void setQty(final Double qty) {
		this.qty = qty;
	}

	public void setStartTs(final LocalDateTime startTs) {
		this.startTs = startTs;
	}

	public void setEndTs(final LocalDateTime endTs) {
		this.endTs = endTs;
	}

	public void setCompletedTs(final LocalDateTime completedTs) {
		this.completedTs = completedTs;
	}
	
	public void setQueueTime(Double queueTime) {
		this.queueTime = queueTime;
	}

	public void setSetupTime(Double setupTime) {
		this.setupTime = setupTime;
	}

	public void setProcessTime(Double processTime) {
		this.processTime = processTime;
	}

	public void setWaitTime(Double waitTime) {
		this.waitTime = waitTime;
	}

	public void setMoveTime(Double moveTime) {
		this.moveTime = moveTime;
	}

	public void setPrevJcTime(Double prevJcTime) {
		this.prevJcTime = prevJcTime;
	}

	public void setPrevJcStartTs(LocalDateTime prevJcStartTs) {
		this.prevJcStartTs = prevJcStartTs;
	}

	public void setPrevJcEndTs(LocalDateTime prevJcEndTs) {
		this.prevJcEndTs = prevJcEndTs;
	}

	public void setPrevJcDivideTpCd(String prevJcDivideTpCd) {
		this.prevJcDivideTpCd = prevJcDivideTpCd;
	}

	public void setNextJcTime(Double nextJcTime) {
		this.nextJcTime = nextJcTime;
	}

	public void setNextJcStartTs(LocalDateTime nextJcStartTs) {
		this.nextJcStartTs = nextJcStartTs;
	}

	public void setNextJcEndTs(LocalDateTime nextJcEndTs) {
		this.nextJcEndTs = nextJcEndTs;
	}

	public void setNextJcDivideTpCd(String nextJcDivideTpCd) {
		this.nextJcDivideTpCd = nextJcDivideTpCd;
	}

	public void setTimeUom(String timeUom) {
		this.timeUom = timeUom;
	}

	/**
	 * Passing null replaces the false default; what the column then receives depends on
	 * BooleanToCharConverterDefaultN.
	 */
	public void setWipYn(final Boolean wipYn) {
		this.wipYn = wipYn;
	}

	public void setCfmYn(final Boolean cfmYn) {
		this.cfmYn = cfmYn;
	}
	
	public void setDivideTpCd(final String divideTpCd) {
		this.divideTpCd = divideTpCd;
	}
}
