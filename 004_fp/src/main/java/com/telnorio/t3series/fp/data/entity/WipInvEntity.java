/*
 * Maps one row of TB_FP_WIP_INV, recording a quantity of one INVENTORY_CD against a WIP_ID, with
 * plain accessors and no logic.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWipInvEntity")
@Table(name="TB_FP_WIP_INV")
public class WipInvEntity extends BaseEntity {

	@Column(name="WIP_ID")
	private Long wipId;

	@Column(name="INVENTORY_CD")
	private String inventoryCd;

	/**
	 * The value starts at 0.0 only for instances created in code. A loaded row with a null QTY
	 * gives null, and setQty(null) is accepted.
	 */
	@Column(name="QTY")
	private Double qty = 0.0D;
	
	public Long   getWipId()       {return this.wipId;}
	public String getInventoryCd() {return this.inventoryCd;}
	public Double getQty         () {return this.qty;}
	
	public void setWipId       (final Long   wipId       ) {this.wipId        = wipId;}
	public void setInventoryCd (final String inventoryCd ) {this.inventoryCd  = inventoryCd;}
	public void setQty         (final Double qty         ) {this.qty          = qty;}
	
}
