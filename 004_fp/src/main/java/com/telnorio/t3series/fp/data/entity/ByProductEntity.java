/*
 * Maps a row of TB_FP_BYPRODUCT, tying a route to an inventory code with a grade, an output value
 * and a type code for that value. All accessors are plain field reads and writes.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpByProductEntity")
@Table(name = "TB_FP_BYPRODUCT")
public class ByProductEntity extends BaseEntity {
	@Column(name = "ROUTE_CD")
	private String routeCd;
	@Column(name = "INVENTORY_CD")
	private String inventoryCd;
	@Column(name = "GRADE")
	private String grade;
	/**
	 * There is no default, so the value is null until set, and unboxing getOutputVal() then throws
	 * NullPointerException.
	 */
	@Column(name = "OUTPUT_VAL")
	private Double outputVal;
	/**
	 * This is the only field in the class with a default: new instances hold R. The setter can
	 * overwrite it with any string or with null.
	 */
	@Column(name = "OUTPUT_VAL_TP_CD")
	private String outputValTpCd                = "R";

	public String getRouteCd() {
		return routeCd;
	}
	public String getInventoryCd() {
		return inventoryCd;
	}
	public String getGrade() {
		return grade;
	}
	public Double getOutputVal() {
		return outputVal;
	}
	public String getOutputValTpCd() {
		return outputValTpCd;
	}
	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}
	public void setInventoryCd(String inventoryCd) {
		this.inventoryCd = inventoryCd;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setOutputVal(Double outputVal) {
		this.outputVal = outputVal;
	}
	public void setOutputValTpCd(String outputValTpCd) {
		this.outputValTpCd = outputValTpCd;
	}
}
