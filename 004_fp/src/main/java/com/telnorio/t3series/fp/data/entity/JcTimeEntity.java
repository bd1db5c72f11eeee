/*
 * Maps TB_FP_JC_TIME rows, each pairing a resource with a previous and a next route code, two
 * times in a stored unit of measure and a divide type code. Field initializers give new objects
 * defaults for the two times and the type code. A pre-persist hook restores those defaults if a
 * setter cleared them before the first insert.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;

@Entity(name = "fpJcTimeEntity")
@Table(name = "TB_FP_JC_TIME")
public class JcTimeEntity extends BaseEntity {
	@Column(name = "RESOURCE_CD")
	private String resourceCd;
	
	@Column(name = "PREV_ROUTE_CD")
	private String prevRouteCd;
	
	@Column(name = "NEXT_ROUTE_CD")
	private String nextRouteCd;
	
	@Column(name = "PREV_JC_TIME")
	private Double prevJcTime = 0D;
	
	@Column(name = "NEXT_JC_TIME")
	private Double nextJcTime = 0D;
	
	@Column(name = "JC_DIVIDE_TP_CD")
	private String jcDivideTpCd = "Y";
	
	@Column(name = "TIME_UOM")
	private String timeUom;
	
	/**
	 * Runs only when the entity is first persisted, not on later updates; for example
	 * setNextJcTime(null) then persist writes 0.0, while the same call on an already stored row
	 * writes null.
	 */
	@PrePersist
	public void setDefaultValue() {
		if(this.jcDivideTpCd == null) {
			this.jcDivideTpCd = "Y";
		}
		
		if(this.prevJcTime == null) {
			this.prevJcTime = 0D;
		}
		
		if(this.nextJcTime == null) {
			this.nextJcTime = 0D;
		}
	}
	
	public String getResourceCd() {
		return resourceCd;
	}
	
	public String getPrevRouteCd() {
		return prevRouteCd;
	}
	
	public String getNextRouteCd() {
		return nextRouteCd;
	}
	
	public Double getPrevJcTime() {
		return prevJcTime;
	}
	
	public Double getNextJcTime() {
		return nextJcTime;
	}
	
	public String getJcDivideTpCd() {
		return jcDivideTpCd;
	}
	
	public String getTimeUom() {
		return timeUom;
	}
	
	public void setResourceCd(final String resourceCd) {
		this.resourceCd = resourceCd;
	}
	
	public void setPrevRouteCd(final String prevRouteCd) {
		this.prevRouteCd = prevRouteCd;
	}
	
	public void setNextRouteCd(final String nextRouteCd) {
		this.nextRouteCd = nextRouteCd;
	}
	
	public void setPrevJcTime(final Double prevJcTime) {
		this.prevJcTime = prevJcTime;
	}
	
	public void setNextJcTime(final Double nextJcTime) {
		this.nextJcTime = nextJcTime;
	}
	
	public void setJcDivideTpCd(final String jcDivideTpCd) {
		this.jcDivideTpCd = jcDivideTpCd;
	}
	
	public void setTimeUom(final String timeUom) {
		this.timeUom = timeUom;
	}
	
}
