/*
 * Maps one row of TB_FP_DMND_ROUTE_ASSIGN, linking a demand code to a route code with an assign
 * flag. It is a plain holder with no checks.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries use the entity name fpDmndRouteAssignEntity.
 */
@Entity(name = "fpDmndRouteAssignEntity")
@Table(name = "TB_FP_DMND_ROUTE_ASSIGN")
public class DmndRouteAssignEntity extends BaseEntity{

	@Column(name="DMND_CD")
	private String dmndCd;	//dmnd_cd
	@Column(name="ROUTE_CD")
	private String routeCd;	//route cd
	/**
	 * The flag is converted by BooleanToCharConverterDefaultY. New objects start as true, and a
	 * loaded row overwrites that value.
	 */
	@Column(name="ASSIGN_YN")
	@Convert( converter = BooleanToCharConverterDefaultY.class)
	private Boolean assignYn = true;	//assign yn

	public String getDmndCd() { return dmndCd; }
	public String getRouteCd() { return routeCd; }
	public Boolean getAssignYn() { return assignYn; }
	public void setDmndCd(String dmndCd) { this.dmndCd = dmndCd; }
	public void setRouteCd(String routeCd) { this.routeCd = routeCd; }
	public void setAssignYn(Boolean assignYn) { this.assignYn = assignYn; }
	
}
