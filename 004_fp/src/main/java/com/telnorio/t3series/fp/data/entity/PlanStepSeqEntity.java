/*
 * JPA entity for TB_FP_PLAN_STEP_SEQ: a step code with its sequence number, a description, an
 * execution type code and an execution target.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpPlanStepSeqEntity")
@Table(name = "TB_FP_PLAN_STEP_SEQ")
public class PlanStepSeqEntity extends BaseEntity {
	@Column(name = "STEP_CD")
	private String stepCd;

	@Column(name = "STEP_SEQ")
	private Long stepSeq;

	@Column(name = "DESC_TXT")
	private String descTxt;

	@Column(name = "EXEC_TP_CD")
	private String execTpCd;

	/**
	 * Free text; the mapping puts no constraint on it.
	 */
	@Column(name = "EXEC_TARGET")
	private String execTarget;
}
