/*
 * JPA entity for TB_FP_PLAN_POLICY: a policy code and name with required and default flags and a
 * script name.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpPlanPolicyEntity")
@Table(name = "TB_FP_PLAN_POLICY")
public class PlanPolicyEntity extends BaseEntity {
	@Column(name = "POLICY_CD")
	private String policyCd;

	@Column(name = "POLICY_NM")
	private String policyNm;

	/**
	 * Both flags use BooleanToCharConverterDefaultN; nothing in the mapping stops several rows
	 * from having defaultYn set.
	 */
	@Column(name = "REQUIRED_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean requiredYn;

	@Column(name = "DEFAULT_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean defaultYn;

	@Column(name = "SCRIPT_NM")
	private String scriptNm;
}
