/*
 * Maps one row of TB_FP_WO_BOR_PRIORITY, giving a priority for a combination of WO_CD, ROUTE_CD,
 * RESOURCE_CD and PERIOD_CD. It mirrors the key columns of WoBorEfficiencyEntity but carries a
 * Long priority instead of an efficiency.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWoBorPriorityEntity")
@Table(name="TB_FP_WO_BOR_PRIORITY")
public class WoBorPriorityEntity extends BaseEntity {

	@Column(name="WO_CD")
	private String  woCd;

	@Column(name="ROUTE_CD")
	private String  routeCd;

	@Column(name="RESOURCE_CD")
	private String  resourceCd;

	@Column(name="PERIOD_CD")
	private String  periodCd;

	/**
	 * There is no initializer here, unlike the 1 in WoBorEntity.priority, so a new instance
	 * returns null until setPriority is called. This class does not say whether lower or higher
	 * values rank first.
	 */
	@Column(name="PRIORITY")
	private Long    priority;

	public String  getWoCd ()                  {return this.woCd;}
	public String  getRouteCd ()               {return this.routeCd;}
	public String  getResourceCd ()            {return this.resourceCd;}
	public String  getPeriodCd ()              {return this.periodCd;}
	public Long    getPriority ()              {return this.priority;}

	public void setWoCd(final String  woCd)             {this.woCd         = woCd;}
	public void setRouteCd(final String  routeCd)       {this.routeCd      = routeCd;}
	public void setResourceCd(final String  resourceCd) {this.resourceCd   = resourceCd;}
	public void setPeriodCd(final String  periodCd)     {this.periodCd     = periodCd;}
	public void setPriority(final Long  priority)       {this.priority     = priority;}
}
