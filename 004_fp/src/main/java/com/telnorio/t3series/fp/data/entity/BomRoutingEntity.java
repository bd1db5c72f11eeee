/*
 * Maps one row of TB_FP_BOM_ROUTING, tying an inventory code to a route code with a rate, type,
 * priority, input type and alternate value, and declares no logic of its own. The tree query in
 * BomTreeEntity joins this table to itself on ROUTE_CD, reading 'P' rows as a route's output and
 * 'C' rows as its inputs.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpBomRoutingEntity")
@Table(name = "TB_FP_BOM_ROUTING")
public class BomRoutingEntity extends BaseEntity
{
	@Column(name = "ROUTE_CD")
	private String routeCd;
	
	@Column(name = "INVENTORY_CD")
	private String inventoryCd;
	
	/**
	 * Defaults to 'C', so a new row counts as a consumed input in that tree query unless it is set
	 * to 'P'.
	 */
	@Column(name = "BOM_TP_CD")
	private String bomTpCd = "C";

	/**
	 * Defaults to 1; on a 'P' row this rate becomes the divisor when the tree query builds
	 * consumption ratios.
	 */
	@Column(name = "BOM_RATE")
	private Double bomRate = 1d;
	
	@Column(name = "PRIORITY")
	private Long priority = 1L;

	@Column(name = "INPUT_TP_CD")
	private String inputTpCd = "R";
	
	@Column(name = "ALT_VAL")
	private Double altVal = 0d;
	
	public String getRouteCd() {
		return routeCd;
	}

	public String getInventoryCd() {
		return inventoryCd;
	}

	public String getBomTpCd() {
		return bomTpCd;
	}

	public Double getBomRate() {
		return bomRate;
	}

	public Long getPriority() {
		return priority;
	}

	public String getInputTpCd() {
		return inputTpCd;
	}

	public Double getAltVal() {
		return altVal;
	}

	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}

	public void setInventoryCd(String inventoryCd) {
		this.inventoryCd = inventoryCd;
	}

	public void setBomTpCd(String bomTpCd) {
		this.bomTpCd = bomTpCd;
	}

	public void setBomRate(Double bomRate) {
		this.bomRate = bomRate;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public void setInputTpCd(String inputTpCd) {
		this.inputTpCd = inputTpCd;
	}

	public void setAltVal(Double altVal) {
		this.altVal = altVal;
	}
}
