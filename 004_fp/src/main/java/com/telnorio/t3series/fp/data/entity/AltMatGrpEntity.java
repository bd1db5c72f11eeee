/*
 * Maps one row of TB_FP_ALT_MAT_GRP to a JPA entity that links an inventory code and a route code
 * to a material group code and an input group code, together with a rate and a priority; every
 * accessor is a plain getter or setter with no checks.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpAltMatGrpEntity")
@Table(name = "TB_FP_ALT_MAT_GRP")
public class AltMatGrpEntity extends BaseEntity {
	
	@Column(name = "INVENTORY_CD")
	private String inventoryCd;
	
	@Column(name = "ROUTE_CD")
	private String routeCd;
	
	@Column(name = "MAT_INVENTORY_GRP_CD")
	private String matInventoryGrpCd;
	
	@Column(name = "INPUT_INVENTORY_GRP_CD")
	private String inputInventoryGrpCd;
	
	/**
	 * inputRate and inputPriority start at 1 only on objects built with new. A loaded row
	 * overwrites them, including with null, so unboxing a loaded value can throw
	 * NullPointerException.
	 */
	@Column(name = "INPUT_RATE")
	private Double inputRate = 1d;
	
	@Column(name = "INPUT_PRIORITY")
	private Long inputPriority = 1l;

	public String getInventoryCd() {
		return inventoryCd;
	}

	public String getRouteCd() {
		return routeCd;
	}

	public String getMatInventoryGrpCd() {
		return matInventoryGrpCd;
	}

	public String getInputInventoryGrpCd() {
		return inputInventoryGrpCd;
	}

	public Double getInputRate() {
		return inputRate;
	}

	public Long getInputPriority() {
		return inputPriority;
	}

	public void setInventoryCd(String inventoryCd) {
		this.inventoryCd = inventoryCd;
	}

	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}

	public void setMatInventoryGrpCd(String matInventoryGrpCd) {
		this.matInventoryGrpCd = matInventoryGrpCd;
	}

	public void setInputInventoryGrpCd(String inputInventoryGrpCd) {
		this.inputInventoryGrpCd = inputInventoryGrpCd;
	}

	public void setInputRate(Double inputRate) {
		this.inputRate = inputRate;
	}

	public void setInputPriority(Long inputPriority) {
		this.inputPriority = inputPriority;
	}

}
