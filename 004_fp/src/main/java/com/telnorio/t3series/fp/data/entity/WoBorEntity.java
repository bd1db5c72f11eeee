/*
 * Maps one row of TB_FP_WO_BOR for a WO_CD, ROUTE_CD and RESOURCE_CD, holding a priority, an
 * efficiency, seven time values with their TIME_UOM, lot size limits and a divide type. The class
 * computes nothing: it does not convert times by timeUom or apply efficiency or lot sizes. Every
 * default is a field initializer, so it holds only for instances created with new, and the
 * provider replaces it with the column value, nulls included, on load.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWoBorEntity")
@Table(name="TB_FP_WO_BOR")
public class WoBorEntity extends BaseEntity {

	@Column(name="WO_CD")
	private String  woCd;
	
	@Column(name="ROUTE_CD")
	private String  routeCd;
	
	@Column(name="RESOURCE_CD")
	private String  resourceCd;

	/**
	 * priority starts at 1 and efficiency at 1.0, and nothing here rejects a zero or negative
	 * value for either.
	 */
	@Column(name="PRIORITY")
	private Long    priority = 1L;
	
	@Column(name="EFFICIENCY")
	private Double  efficiency = 1.0D;
	
	/**
	 * Each of the seven time fields starts at 0.0 and is stored as given. No unit conversion or
	 * non-negative check happens here.
	 */
	@Column(name="QUEUE_TIME")
	private Double  queueTime = 0.0D;
	
	@Column(name="SETUP_TIME")
	private Double  setupTime = 0.0D;
	
	@Column(name="PROCESS_TIME")
	private Double  processTime = 0.0D;
	
	@Column(name="WAIT_TIME")
	private Double  waitTime = 0.0D;
	
	@Column(name="MOVE_TIME")
	private Double  moveTime = 0.0D;
	
	@Column(name="TRANSFER_BATCH_TIME")
	private Double  transferBatchTime = 0.0D;

	/**
	 * stdProcessTime is kept separately from processTime and is not derived from it.
	 */
	@Column(name="STD_PROCESS_TIME")
	private Double  stdProcessTime = 0.0D;
	
	/**
	 * timeUom has no default, so a new instance has time values of 0.0 with a null unit.
	 */
	@Column(name="TIME_UOM")
	private String  timeUom;
	
	/**
	 * The "N" default differs from the "S" default in WoBorEfficiencyEntity, so new instances of
	 * the two entities disagree unless a value is set.
	 */
	@Column(name="PROCESS_TIME_TP_CD")
	private String  processTimeTpCd = "N";
	
	/**
	 * lotSizeMin, lotSizeMax and lotSizeMultiplr all start at 0.0, and nothing checks that min is
	 * at most max. For example, a min of 10 with a max of 5 is stored unchanged.
	 */
	@Column(name="LOT_SIZE_MIN")
    private Double  lotSizeMin = 0.0D;
    @Column(name="LOT_SIZE_MAX")
    private Double  lotSizeMax = 0.0D;
    @Column(name="LOT_SIZE_MULTIPLR")
    private Double  lotSizeMultiplr = 0.0D;
    /**
     * divideTpCd and descTxt have no default and return null until set.
     */
    @Column(name="DIVIDE_TP_CD")
    private String  divideTpCd;
    @Column(name="DESC_TXT")
    private String  descTxt;

	public String  getWoCd () {return this.woCd;}
	public String  getRouteCd () {return this.routeCd;}
	public String  getResourceCd () {return this.resourceCd;}
	public Long    getPriority () {return this.priority;}
	public Double  getEfficiency () {return this.efficiency;}
	public Double  getQueueTime () {return this.queueTime;}
	public Double  getSetupTime () {return this.setupTime;}
	public Double  getProcessTime () {return this.processTime;}
	public Double  getWaitTime () {return this.waitTime;}
	public Double  getMoveTime () {return this.moveTime;}
	public Double  getTransferBatchTime () {return this.transferBatchTime;}
	public Double  getStdProcessTime () {return this.stdProcessTime;}
	public String  getTimeUom () {return this.timeUom;}
	public String  getProcessTimeTpCd() {return this.processTimeTpCd;}
	public Double getLotSizeMin() { return this.lotSizeMin; }
    public Double getLotSizeMax() { return this.lotSizeMax; }
    public Double getLotSizeMultiplr() { return this.lotSizeMultiplr; }
    public String getDivideTpCd() { return this.divideTpCd; }
    public String getDescTxt() { return this.descTxt; }

	public void  setWoCd (final String  woCd) {this.woCd = woCd;}
	public void  setRouteCd (final String  routeCd) {this.routeCd = routeCd;}
	public void  setResourceCd (final String  resourceCd) {this.resourceCd = resourceCd;}
	public void  setPriority (final Long    priority) {this.priority = priority;}
	public void  setEfficiency (final Double  efficiency) {this.efficiency = efficiency;}
	public void  setQueueTime (final Double  queueTime) {this.queueTime = queueTime;}
	public void  setSetupTime (final Double  setupTime) {this.setupTime = setupTime;}
	public void  setProcessTime (final Double  processTime) {this.processTime = processTime;}
    public void  setWaitTime (final Double  waitTime) {this.waitTime = waitTime;}
    public void  setMoveTime (final Double  moveTime) {this.moveTime = moveTime;}
    public void  setTransferBatchTime (final Double  transferBatchTime) {this.transferBatchTime = transferBatchTime;}
	public void  setStdProcessTime (final Double  stdProcessTime) {this.stdProcessTime = stdProcessTime;}
	public void  setTimeUom (final String  timeUom) {this.timeUom = timeUom;}
	public void  setProcessTimeTpCd (final String  processTimeTpCd) {this.processTimeTpCd = processTimeTpCd;}
	public void  setLotSizeMin(final Double lotSizeMin) {  this.lotSizeMin = lotSizeMin;    }
    public void  setLotSizeMax(final Double lotSizeMax) {  this.lotSizeMax = lotSizeMax;    }
    public void  setLotSizeMultiplr(final Double lotSizeMultiplr) {  this.lotSizeMultiplr = lotSizeMultiplr;    }
    public void  setDivideTpCd(final String divideTpCd) {  this.divideTpCd = divideTpCd;    }
    public void  setDescTxt(final String descTxt) {  this.descTxt = descTxt;    }

}
