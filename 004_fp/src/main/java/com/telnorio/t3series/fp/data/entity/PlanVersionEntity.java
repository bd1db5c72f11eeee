/*
 * JPA entity for TB_FP_PLAN_VERSION. Each row holds a version code with sequence, description,
 * plan date, and start, freeze and end timestamps. It adds a policy code, a step code and
 * sequence, a confirmation flag with who confirmed and when, and the main version code the version
 * sits under.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpPlanVersionEntity")
@Table(name = "TB_FP_PLAN_VERSION")
public class PlanVersionEntity extends BaseEntity {
	@Column(name = "VERSION_CD")
	private String versionCd;

	@Column(name = "VERSION_SEQ")
	private Long versionSeq;

	@Column(name = "DESC_TXT")
	private String descTxt;

	@Column(name = "PLAN_DT")
	private LocalDate planDt;

	@Column(name = "START_TS")
	private LocalDateTime startTs;

	@Column(name = "FREEZE_TS")
	private LocalDateTime freezeTs;

	@Column(name = "END_TS")
	private LocalDateTime endTs;

	@Column(name = "POLICY_CD")
	private String policyCd;

	@Column(name = "STEP_CD")
	private String stepCd;

	@Column(name = "STEP_SEQ")
	private Long stepSeq;

	/**
	 * Nothing in this class fills confirmedBy or confirmedAt; unlike the audit columns, they carry
	 * no auditing annotations.
	 */
	@Column(name = "CONFIRM_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean confirmYn;

	@Column(name = "CONFIRMED_BY")
	private String confirmedBy;

	@Column(name = "CONFIRMED_AT")
	private LocalDateTime confirmedAt;

	/**
	 * Holds the same kind of code as MainVersionEntity.mainVersionCd; the link is by value only,
	 * with no mapped relation.
	 */
	@Column(name = "MAIN_VERSION_CD")
	private String mainVersionCd;
}
