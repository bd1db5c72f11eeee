/*
 * JPA entity for TB_FP_WO_STOCK_POLICY. For an inventoryCd and a woCd, it holds a policy string of
 * type policyTpCd, with a priority and an ascending flag.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity(name = "fpWoStockPolicyEntity")
@Table(name = "TB_FP_WO_STOCK_POLICY")
public class WoStockPolicyEntity extends BaseEntity {
	@Column(name = "INVENTORY_CD")
	private String inventoryCd;
	
	@Column(name = "WO_CD")
	private String woCd;
	
	@Column(name = "POLICY_TP_CD")
	private String policyTpCd;
	
	/**
	 * Free-form String. Nothing here checks it against policyTpCd.
	 */
	@Column(name = "POLICY")
	private String policy;
	
	/**
	 * New objects start with priority 1 and ascendingYn true.
	 */
	@Column(name = "PRIORITY")
	private Long priority = 1L;
	
	@Column(name = "ASCENDING_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean ascendingYn = true;	
}
