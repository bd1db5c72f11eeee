/*
 * Maps one row of TB_FP_DMND_RESRC_ASSIGN, which pairs a demand code and a route code with a
 * resource code and an assign flag. The class only stores these values; it does not check whether
 * the resource or route codes exist.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries use the entity name fpDmndResrcAssignEntity.
 */
@Entity(name = "fpDmndResrcAssignEntity")
@Table(name = "TB_FP_DMND_RESRC_ASSIGN")
public class DmndResrcAssignEntity extends BaseEntity{
	
	@Column(name="DMND_CD")
	private String dmndCd;	//dmnd_cd
	@Column(name="ROUTE_CD")
	private String routeCd;	//route cd
	@Column(name="RESOURCE_CD")
	private String resourceCd;	//resource cd
	/**
	 * This flag passes through BooleanToCharConverterDefaultY on load and save. Its true
	 * initializer covers only objects created in code.
	 */
	@Column(name="ASSIGN_YN")
	@Convert( converter = BooleanToCharConverterDefaultY.class)
	private Boolean assignYn = true;	//assign yn

	public String getDmndCd() { return dmndCd; }
	public String getRouteCd() { return routeCd; }
	public String getResourceCd() { return resourceCd; }
	public Boolean getAssignYn() { return assignYn; }
	public void setDmndCd(String dmndCd) { this.dmndCd = dmndCd; }
	public void setRouteCd(String routeCd) { this.routeCd = routeCd; }
	public void setResourceCd(String resourceCd) { this.resourceCd = resourceCd; }
	public void setAssignYn(Boolean assignYn) { this.assignYn = assignYn; }
	
}
