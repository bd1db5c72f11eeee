/*
 * JPA entity for TB_FP_WO_PRODTN_RULE with the same columns as TB_FP_WO_INV_USAGE_RULE: a ruleCd
 * per woCd and inventoryCd, forward and ascending flags, and a priority.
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
@Entity(name = "fpWoProdtnRuleEntity")
@Table(name = "TB_FP_WO_PRODTN_RULE")
public class WoProdtnRuleEntity extends BaseEntity {
	@Column(name = "WO_CD")
	private String woCd;

	@Column(name = "INVENTORY_CD")
	private String inventoryCd;

	@Column(name = "RULE_CD")
	private String ruleCd;

	/**
	 * The flags default to true and the priority to 1 only when the object is built with new.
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
