/*
 * Maps one row of TB_FP_DMND_ROUTE_PST, holding two LocalDateTime values, pst and pet, for a
 * demand code and route code pair. Both are stored as given, with no time zone and no ordering
 * check between them.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries use the entity name fpDmndRoutePstEntity.
 */
@Entity(name = "fpDmndRoutePstEntity")
@Table(name = "TB_FP_DMND_ROUTE_PST")
public class DmndRoutePstEntity extends BaseEntity{
	
	@Column(name="DMND_CD")
	private String dmndCd;	//dmnd_cd
	@Column(name="ROUTE_CD")
	private String routeCd;	//route cd
	/**
	 * Both values are null on a new instance, since neither field has an initializer.
	 */
	@Column(name="PST")
	private LocalDateTime pst;
	@Column(name="PET")
	private LocalDateTime pet;

	public String getDmndCd() { return dmndCd; }
	public String getRouteCd() { return routeCd; }
	public LocalDateTime getPst() { return pst; }
	public LocalDateTime getPet() { return pet; }
	public void setDmndCd(String dmndCd) { this.dmndCd = dmndCd; }
	public void setRouteCd(String routeCd) { this.routeCd = routeCd; }
	public void setPst(LocalDateTime pst) { this.pst = pst; }
	public void setPet(LocalDateTime pet) { this.pet = pet; }
	
}
