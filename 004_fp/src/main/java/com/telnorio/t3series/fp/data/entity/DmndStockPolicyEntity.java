/*
 * Maps one row of TB_FP_DMND_STOCK_POLICY. Each row holds an inventory code, a demand code, a
 * policy type code, a free-text policy string, a priority and an ascending flag. The class stores
 * the policy as an opaque String and never parses it or checks it against the type code.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries use the entity name fpDmndStockPolicyEntity.
 */
@Entity(name = "fpDmndStockPolicyEntity")
@Table(name = "TB_FP_DMND_STOCK_POLICY")
public class DmndStockPolicyEntity extends BaseEntity {
	
	@Column(name="INVENTORY_CD")
	private String inventoryCd;	//stock_cd
	@Column(name="DMND_CD")
	private String dmndCd;	//DMND_CD
	@Column(name="POLICY_TP_CD")
	private String policyTpCd;	//pol tp cd
	@Column(name="POLICY")
	private String policy;	//policy
	/**
	 * This field defaults to 1 for new instances. As a Long wrapper it can become null through the
	 * setter.
	 */
	@Column(name="PRIORITY")
	private Long priority = 1L;	//priority
	/**
	 * The flag is converted by BooleanToCharConverterDefaultY, so the stored column is not a
	 * native boolean. The true initializer lasts only until a loaded row or the setter replaces
	 * it.
	 */
	@Column(name="ASCENDING_YN")
	@Convert( converter = BooleanToCharConverterDefaultY.class)
	private Boolean ascendingYn = true;	//ascending yn
	
	public String getInventoryCd() { return inventoryCd; }
	public String getDmndCd() { return dmndCd; }
	public String getPolicyTpCd() { return policyTpCd; }
	public String getPolicy() { return policy; }
	public Long getPriority() { return priority; }
	public Boolean getAscendingYn() { return ascendingYn; }
	public void setInventoryCd(String inventoryCd) { this.inventoryCd = inventoryCd; }
	public void setDmndCd(String dmndCd) { this.dmndCd = dmndCd; }
	public void setPolicyTpCd(String policyTpCd) { this.policyTpCd = policyTpCd; }
	public void setPolicy(String policy) { this.policy = policy; }
	public void setPriority(Long priority) { this.priority = priority; }
	public void setAscendingYn(Boolean ascendingYn) { this.ascendingYn = ascendingYn; }
	
}
