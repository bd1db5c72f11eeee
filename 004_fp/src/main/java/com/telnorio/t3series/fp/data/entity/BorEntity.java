/*
 * Maps a row of TB_FP_BOR, which ties a route to a resource and carries that pairing's priority,
 * efficiency, several time values with their unit, process and divide type codes, and lot size
 * limits. Most fields get defaults when an instance is constructed, so a new entity persisted
 * without calling the setters writes those defaults rather than nulls. Every accessor is a plain
 * field read or write with no range or null check.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL refers to this entity as fpBorEntity.
 */
@Entity(name = "fpBorEntity")
@Table(name = "TB_FP_BOR")
public class BorEntity extends BaseEntity {
	@Column(name = "ROUTE_CD")
	private String routeCd;							// Route명
	@Column(name = "RESOURCE_CD")
	private String resourceCd;						// Resource명
	/**
	 * A new instance starts at 1, the preferred slot according to the note beside the field. The
	 * setter does not check the value, and passing null replaces the default.
	 */
	@Column(name = "ALT_RESOURCE_PRIORITY")
	private Long altResourcePriority = 1L;			// 대체자원 우선순위(Prefer = 1, Alter = 2, ...)
	/**
	 * Efficiency defaults to 1.0 and the time fields below default to 0.0, but only on
	 * construction. A value loaded from the database replaces these, so a stored null comes back
	 * as null, and unboxing it throws NullPointerException.
	 */
	@Column(name = "EFFICIENCY")
	private Double efficiency = 1.0;				// 가동성
	@Column(name = "QUEUE_TIME")
	private Double queueTime = 0.0;					// 대기(Queue)시간
	@Column(name = "SETUP_TIME")
	private Double setupTime = 0.0;					// Setup시간
	@Column(name = "PROCESS_TIME")
	private Double processTime = 0.0;				// 가공(Process)시간 (N)
	@Column(name = "WAIT_TIME")
	private Double waitTime = 0.0;					// 대기(Wait)시간
	@Column(name = "MOVE_TIME")
	private Double moveTime = 0.0;					// 이동(Move/Transport)시간
	@Column(name = "TRANSFER_BATCH_TIME")
	private Double transferBatchTime = 0.0;			// Transfer batch시간
	@Column(name = "STD_PROCESS_TIME")
	private Double stdProcessTime = 0.0;			// 표준 Process 시간
	/**
	 * There is no default: the unit stays null until set. Nothing in this class converts the time
	 * fields between units, so those fields only carry meaning alongside this code.
	 */
	@Column(name = "TIME_UOM")
	private String timeUom;							// 시간 단위(day, hour, minute, second)
	/**
	 * Defaults to N for new instances. By contrast, divideTpCd below has no default and stays null
	 * until set.
	 */
	@Column(name = "PROCESS_TIME_TP_CD")
	private String processTimeTpCd = "N";			// Process 시간 유형명 : 일반(N)||Batch(B)||Loading(L) ==> 속성여부
	/**
	 * The three lot size fields each default to 0.0 and are set independently, with no cross-check
	 * between the minimum, the maximum and the multiplier.
	 */
	@Column(name = "LOT_SIZE_MIN")
	private Double lotSizeMin = 0.0;				// 로트 최소 량
	@Column(name = "LOT_SIZE_MAX")
	private Double lotSizeMax = 0.0;				// 로트 최대 량
	@Column(name = "LOT_SIZE_MULTIPLR")
	private Double lotSizeMultiplr = 0.0;			// 로트 배수
	@Column(name = "DIVIDE_TP_CD")
	private String divideTpCd;	// Process 나누기 유형명 : 일반(N)||Batch(B) ==> 속성여부
	@Column(name = "DESC_TXT")
	private String descTxt;							// Text비고

	public String getRouteCd() {
		return routeCd;
	}
	public String getResourceCd() {
		return resourceCd;
	}
	public Long getAltResourcePriority() {
		return altResourcePriority;
	}
	public Double getEfficiency() {
		return efficiency;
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
	public Double getTransferBatchTime() {
		return transferBatchTime;
	}
	public Double getStdProcessTime() {
		return stdProcessTime;
	}
	public String getTimeUom() {
		return timeUom;
	}
	public String getProcessTimeTpCd() {
		return processTimeTpCd;
	}
	public Double getLotSizeMin() {
		return lotSizeMin;
	}
	public Double getLotSizeMax() {
		return lotSizeMax;
	}
	public Double getLotSizeMultiplr() {
		return lotSizeMultiplr;
	}
	public String getDivideTpCd() {
		return divideTpCd;
	}
	public String getDescTxt() {
		return descTxt;
	}

	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}
	public void setResourceCd(String resourceCd) {
		this.resourceCd = resourceCd;
	}
	public void setAltResourcePriority(Long altResourcePriority) {
		this.altResourcePriority = altResourcePriority;
	}
	public void setEfficiency(Double efficiency) {
		this.efficiency = efficiency;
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
	public void setTransferBatchTime(Double transferBatchTime) {
		this.transferBatchTime = transferBatchTime;
	}
	public void setStdProcessTime(Double stdProcessTime) {
		this.stdProcessTime = stdProcessTime;
	}
	public void setTimeUom(String timeUom) {
		this.timeUom = timeUom;
	}
	public void setProcessTimeTpCd(String processTimeTpCd) {
		this.processTimeTpCd = processTimeTpCd;
	}
	public void setLotSizeMin(Double lotSizeMin) {
		this.lotSizeMin = lotSizeMin;
	}
	public void setLotSizeMax(Double lotSizeMax) {
		this.lotSizeMax = lotSizeMax;
	}
	public void setLotSizeMultiplr(Double lotSizeMultiplr) {
		this.lotSizeMultiplr = lotSizeMultiplr;
	}
	public void setDivideTpCd(String divideTpCd) {
		this.divideTpCd = divideTpCd;
	}
	public void setDescTxt(String descTxt) {
		this.descTxt = descTxt;
	}
}
