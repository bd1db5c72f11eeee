/*
 * Maps one row of TB_FP_DMND_STOCK_ASSIGN, linking a demand code to a stock code with an assign
 * flag. It holds values only.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries use the entity name fpDmndStockAssignEntity.
 */
@Entity(name = "fpDmndStockAssignEntity")
@Table(name = "TB_FP_DMND_STOCK_ASSIGN")
public class DmndStockAssignEntity extends BaseEntity{
	
	@Column(name="DMND_CD")
	private String dmndCd;	//dmnd_cd
	@Column(name="STOCK_CD")
	private String stockCd;	//stock cd
	/**
	 * This flag is converted by BooleanToCharConverterDefaultY on read and write. The true default
	 * holds only for objects built in code until a setter runs.
	 */
	@Column(name="ASSIGN_YN")
	@Convert( converter = BooleanToCharConverterDefaultY.class)
	private Boolean assignYn = true;	//assign yn

	public String getDmndCd() { return dmndCd; }
	public String getStockCd() { return stockCd; }
	public Boolean getAssignYn() { return assignYn; }
	public void setDmndCd(String dmndCd) { this.dmndCd = dmndCd; }
	public void setStockCd(String stockCd) { this.stockCd = stockCd; }
	public void setAssignYn(Boolean assignYn) { this.assignYn = assignYn; }
	
}
