/*
 * Maps one row of TB_FP_DMND_ROUTE_GRP, giving a demand code and route code pair a group priority.
 * It uses no converters and has no boolean columns.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpDmndRouteGrpEntity")
@Table(name = "TB_FP_DMND_ROUTE_GRP")
public class DmndRouteGrpEntity extends BaseEntity{
	
	@Column(name="DMND_CD")
	private String dmndCd;	//dmnd_cd
	@Column(name="ROUTE_CD")
	private String routeCd;	//route cd
	/**
	 * New instances start at 1. As a boxed Long, the value can be set to null, so any comparison
	 * must guard against that.
	 */
	@Column(name="GRP_PRIORITY")
	private Long grpPriority = 1L;	//grp_priority

	public String getDmndCd() { return dmndCd; }
	public String getRouteCd() { return routeCd; }
	public Long getGrpPriority() { return grpPriority; }
	public void setDmndCd(String dmndCd) { this.dmndCd = dmndCd; }
	public void setRouteCd(String routeCd) { this.routeCd = routeCd; }
	public void setGrpPriority(Long grpPriority) { this.grpPriority = grpPriority; }
	
}
