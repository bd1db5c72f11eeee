/*
 * JPA entity for TB_FP_WO_INV_USAGE_RULE. For a woCd and an inventoryCd, it holds a ruleCd,
 * forward and ascending flags, and a priority.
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
@Entity(name = "fpWoInvUsageRuleEntity")
@Table(name = "TB_FP_WO_INV_USAGE_RULE")
public class WoInvUsageRuleEntity extends BaseEntity {
	@Column(name = "WO_CD")
	private String woCd;

	@Column(name = "INVENTORY_CD")
	private String inventoryCd;

	@Column(name = "RULE_CD")
	private String ruleCd;

	/**
	 * These initializers set defaults only on objects created with new: forwardYn true,
	 * ascendingYn true and priority 1. Values read from the database replace them.
	 */
	@Column(name = "FORWARD_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean forwardYn = true;

	@Column(name = "ASCENDING_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean ascendingYn = true;

	@Column(name = "PRIORITY")
	private Long priority = 1L;
}
