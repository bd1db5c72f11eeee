/*
 * Maps TB_FP_JC_TIME_GRP rows, the group-level counterpart keyed by previous and next route group
 * codes instead of route codes, with the same resource, two times, unit of measure and divide type
 * code.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;

@Entity(name = "fpJcTimeGrpEntity")
@Table(name = "TB_FP_JC_TIME_GRP")
public class JcTimeGrpEntity extends BaseEntity {
	@Column(name = "RESOURCE_CD")
	private String resourceCd;
	
	@Column(name = "PREV_ROUTE_GRP_CD")
	private String prevRouteGrpCd;
	
	@Column(name = "NEXT_ROUTE_GRP_CD")
	private String nextRouteGrpCd;
	
	/**
	 * Unlike the route-level entity, the two times have no initializer, so a new object reads null
	 * here until set or until the pre-persist hook fills it.
	 */
	@Column(name = "PREV_JC_TIME")
	private Double prevJcTime;
	
	@Column(name = "NEXT_JC_TIME")
	private Double nextJcTime;
	
	@Column(name = "TIME_UOM")
	private String timeUom;

	@Column(name = "JC_DIVIDE_TP_CD")
	private String jcDivideTpCd = "Y";
	
	/**
	 * Fills null fields only before the first insert: a new entity with no times set is saved with
	 * 0.0 for both and type code Y; updates skip this hook.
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
	
	public String getPrevRouteGrpCd() {
		return prevRouteGrpCd;
	}
	
	public String getNextRouteGrpCd() {
		return nextRouteGrpCd;
	}
	
	public Double getPrevJcTime() {
		return prevJcTime;
	}
	
	public Double getNextJcTime() {
		return nextJcTime;
	}
	
	public String getTimeUom() {
		return timeUom;
	}
	
	public String getJcDivideTpCd() {
		return jcDivideTpCd;
	}
	
	public void setResourceCd(final String resourceCd) {
		this.resourceCd = resourceCd;
	}
	
	public void setPrevRouteGrpCd(final String prevRouteGrpCd) {
		this.prevRouteGrpCd = prevRouteGrpCd;
	}
	
	public void setNextRouteGrpCd(final String nextRouteGrpCd) {
		this.nextRouteGrpCd = nextRouteGrpCd;
	}
	
	public void setPrevJcTime(final Double prevJcTime) {
		this.prevJcTime = prevJcTime;
	}
	
	public void setNextJcTime(final Double nextJcTime) {
		this.nextJcTime = nextJcTime;
	}
	
	public void setTimeUom(final String timeUom) {
		this.timeUom = timeUom;
	}
	
	public void setJcDivideTpCd(final String jcDivideTpCd) {
		this.jcDivideTpCd = jcDivideTpCd;
	}
	
}
