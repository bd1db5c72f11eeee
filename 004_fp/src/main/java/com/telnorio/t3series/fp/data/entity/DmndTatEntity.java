/*
 * Maps one row of TB_FP_DMND_TAT, attaching a numeric tat value, a time unit code and a lower and
 * upper tolerance to a demand code and a pair of route codes. The class only stores these values;
 * it does no unit conversion and does not use the tolerances.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries use the entity name fpDmndTatEntity.
 */
@Entity(name = "fpDmndTatEntity")
@Table(name = "TB_FP_DMND_TAT")
public class DmndTatEntity extends BaseEntity {
	
	@Column(name="DMND_CD")
	private String dmndCd;	//dmnd_cd
	@Column(name="PREV_ROUTE_CD")
	private String prevRouteCd;	//prev route cd
	@Column(name="NEXT_ROUTE_CD")
	private String nextRouteCd;	//next route cd
	/**
	 * A new instance starts with tat 0.0, tolerancePolicy "MINUTES" and both tolerances 0.0, while
	 * timeUom has no default and stays null until set.
	 */
	@Column(name="TAT")
	private Double tat = 0.0;	//tat
	/**
	 * This field has no initializer, unlike its neighbours, so code reading a freshly built
	 * instance must handle null.
	 */
	@Column(name="TIME_UOM")
	private String timeUom;	//time uom
	@Column(name="TOLERANCE_POLICY")
	private String tolerancePolicy = "MINUTES";	//tolerance policy
	/**
	 * Nothing here checks that the lower bound is at most the upper bound. Both are Double
	 * wrappers and can be null after a setter call.
	 */
	@Column(name="TOLERANCE_LOWER")
	private Double toleranceLower = 0.0;	//tolerance lower
	@Column(name="TOLERANCE_UPPER")
	private Double toleranceUpper = 0.0;	//tolerance upper
	
	public String getDmndCd() { return dmndCd; }
	public String getPrevRouteCd() { return prevRouteCd; }
	public String getNextRouteCd() { return nextRouteCd; }
	public Double getTat() { return tat; }
	public String getTimeUom() { return timeUom; }
	public String getTolerancePolicy() { return tolerancePolicy; }
	public Double getToleranceLower() { return toleranceLower; }
	public Double getToleranceUpper() { return toleranceUpper; }
	public void setDmndCd(String dmndCd) { this.dmndCd = dmndCd; }
	public void setPrevRouteCd(String prevRouteCd) { this.prevRouteCd = prevRouteCd; }
	public void setNextRouteCd(String nextRouteCd) { this.nextRouteCd = nextRouteCd; }
	public void setTat(Double tat) { this.tat = tat; }
	public void setTimeUom(String timeUom) { this.timeUom = timeUom; }
	public void setTolerancePolicy(String tolerancePolicy) { this.tolerancePolicy = tolerancePolicy; }
	public void setToleranceLower(Double toleranceLower) { this.toleranceLower = toleranceLower; }
	public void setToleranceUpper(Double toleranceUpper) { this.toleranceUpper = toleranceUpper; }
	
}
