/*
 * Maps one row of TB_FP_WIP_RESRC, pairing a WIP_ID with a RESOURCE_CD. Neither column is declared
 * unique in this mapping, so nothing here limits a WIP_ID to one row, and access is through plain
 * getters and setters.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWipResrcEntity")
@Table(name="TB_FP_WIP_RESRC")
public class WipResrcEntity extends BaseEntity {

	@Column(name="WIP_ID")
	private Long   wipId;
	
	@Column(name="RESOURCE_CD")
	private String resourceCd;
	
	public Long   getWipId      () {return this.wipId; }
	public String getResourceCd () {return this.resourceCd; }
	
	public void setWipId      (final Long   wipId)      { this.wipId = wipId;}
	public void setResourceCd (final String resourceCd) { this.resourceCd = resourceCd;}
}
