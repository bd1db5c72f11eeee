/*
 * Maps one row of TB_FP_DMND_PRODTN_RULE. Each row has the same columns as the inventory-usage
 * rule rows: demand code, inventory code, rule code, forward and ascending flags, and a priority.
 * The class stores them as given, with one plain getter and setter per field.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * In JPQL this entity is named fpDmndProdtnRuleEntity. That name must differ from every other
 * entity name in the persistence unit.
 */
@Entity(name = "fpDmndProdtnRuleEntity")
@Table(name = "TB_FP_DMND_PRODTN_RULE")
public class DmndProdtnRuleEntity extends BaseEntity{
	
	@Column(name="DMND_CD")
	private String dmndCd;	//dmnd_cd
	@Column(name="INVENTORY_CD")
	private String inventoryCd;	//stock cd
	@Column(name="RULE_CD")
	private String ruleCd;	//rule cd
	/**
	 * Both flags are read and written through BooleanToCharConverterDefaultY. A new instance has
	 * both set to true until a setter runs or a stored row replaces them.
	 */
	@Column(name="FORWARD_YN")
	@Convert( converter = BooleanToCharConverterDefaultY.class)
	private Boolean forwardYn = true;	//forward yn
	@Column(name="ASCENDING_YN")
	@Convert( converter = BooleanToCharConverterDefaultY.class)
	private Boolean ascendingYn = true;	//ascending yn
	/**
	 * This field defaults to 1 for new instances. Because it is a Long wrapper, it may be null
	 * after a setter call, so code that sorts or unboxes it must allow for that.
	 */
	@Column(name="PRIORITY")
	private Long priority = 1L;	//priority
	
	public String getDmndCd() { return dmndCd; }
	public String getInventoryCd() { return inventoryCd; }
	public String getRuleCd() { return ruleCd; }
	public Boolean getForwardYn() { return forwardYn; }
	public Boolean getAscendingYn() { return ascendingYn; }
	public Long getPriority() { return priority; }
	public void setDmndCd(String dmndCd) { this.dmndCd = dmndCd; }
	public void setInventoryCd(String inventoryCd) { this.inventoryCd = inventoryCd; }
	public void setRuleCd(String ruleCd) { this.ruleCd = ruleCd; }
	public void setForwardYn(Boolean forwardYn) { this.forwardYn = forwardYn; }
	public void setAscendingYn(Boolean ascendingYn) { this.ascendingYn = ascendingYn; }
	public void setPriority(Long priority) { this.priority = priority; }
	
}
