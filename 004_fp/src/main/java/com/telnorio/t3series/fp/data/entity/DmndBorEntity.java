/*
 * Maps TB_FP_DMND_BOR rows under the entity name fpDmndBorEntity. Each row ties a DMND_CD and
 * ROUTE_CD to a RESOURCE_CD with a priority, an efficiency, seven time values, lot-size limits and
 * several codes. Every numeric field has a Java default (1 for priority and efficiency, 0 for the
 * rest), and processTimeTpCd defaults to "N". These defaults reach the database only when a new
 * instance is persisted without a setter overriding them. No @PrePersist restores them once
 * nulled.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpDmndBorEntity")
@Table(name = "TB_FP_DMND_BOR")
public class DmndBorEntity extends BaseEntity {
    @Column(name = "DMND_CD")	
    private String dmndCd;
    @Column(name = "ROUTE_CD")	
    private String routeCd;
    @Column(name = "RESOURCE_CD")	
    private String resourceCd;
    /**
     * Starts at 1, while the related priority column in DmndBorPriorityEntity has no default.
     */
    @Column(name = "PRIORITY")	
    private Long priority = 1L;
    @Column(name = "EFFICIENCY")	
    private Double efficiency = 1d;
    /**
     * The time fields here and below are bare numbers. Their unit is held separately in timeUom,
     * and this class never converts or validates units.
     */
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
    @Column(name = "TRANSFER_BATCH_TIME")	
    private Double transferBatchTime = 0d;
    @Column(name = "STD_PROCESS_TIME")	
    private Double stdProcessTime = 0d;
    /**
     * This has no default, so a new row can carry non-zero times with a null unit.
     */
    @Column(name = "TIME_UOM")	
    private String timeUom;
    @Column(name = "PROCESS_TIME_TP_CD")	
    private String processTimeTpCd = "N";
    /**
     * The three lot-size fields all default to 0 and are never checked against each other. For
     * example, lotSizeMin 10 with lotSizeMax 0 is accepted as is.
     */
    @Column(name = "LOT_SIZE_MIN")	
    private Double lotSizeMin = 0d;
    @Column(name = "LOT_SIZE_MAX")	
    private Double lotSizeMax = 0d;
    @Column(name = "LOT_SIZE_MULTIPLR")	
    private Double lotSizeMultiplr = 0d;
    /**
     * No default. Together with descTxt, this is the only field besides the key codes that starts
     * null.
     */
    @Column(name = "DIVIDE_TP_CD")	
    private String divideTpCd;
    @Column(name = "DESC_TXT")	
    private String descTxt;

	public String getDmndCd() {
		return dmndCd;
	}

	public String getRouteCd() {
		return routeCd;
	}

	public String getResourceCd() {
		return resourceCd;
	}

	public Long getPriority() {
		return priority;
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

	/**
	 * Returns the boxed value directly. Unboxing a null into a double throws NullPointerException,
	 * which can happen after setProcessTime(null) or loading a NULL column.
	 */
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
	
	public void setDmndCd(final String dmndCd) {
		this.dmndCd = dmndCd;
	}
	
	public void setRouteCd(final String routeCd) {
		this.routeCd = routeCd;
	}
	
	public void setResourceCd(final String resourceCd) {
		this.resourceCd = resourceCd;
	}
	
	public void setPriority(final Long priority) {
		this.priority = priority;
	}
	
	public void setEfficiency(final Double efficiency) {
		this.efficiency = efficiency;
	}
	
	public void setQueueTime(final Double queueTime) {
		this.queueTime = queueTime;
	}
	
	public void setSetupTime(final Double setupTime) {
		this.setupTime = setupTime;
	}
	
	/**
	 * Accepts null, which overrides the 0 default and is then written as NULL.
	 */
	public void setProcessTime(final Double processTime) {
		this.processTime = processTime;
	}
	
	public void setWaitTime(final Double waitTime) {
		this.waitTime = waitTime;
	}
	
	public void setMoveTime(final Double moveTime) {
		this.moveTime = moveTime;
	}
	
	public void setTransferBatchTime(final Double transferBatchTime) {
		this.transferBatchTime = transferBatchTime;
	}
	
	public void setStdProcessTime(final Double stdProcessTime) {
		this.stdProcessTime = stdProcessTime;
	}
	
	public void setTimeUom(final String timeUom) {
		this.timeUom = timeUom;
	}
	
	public void setProcessTimeTpCd(final String processTimeTpCd) {
		this.processTimeTpCd = processTimeTpCd;
	}
	
	public void setLotSizeMin(final Double lotSizeMin) {
		this.lotSizeMin = lotSizeMin;
	}
	
	public void setLotSizeMax(final Double lotSizeMax) {
		this.lotSizeMax = lotSizeMax;
	}
	
	public void setLotSizeMultiplr(final Double lotSizeMultiplr) {
		this.lotSizeMultiplr = lotSizeMultiplr;
	}
	
	public void setDivideTpCd(final String divideTpCd) {
		this.divideTpCd = divideTpCd;
	}
	
	public void setDescTxt(final String descTxt) {
		this.descTxt = descTxt;
	}
}
