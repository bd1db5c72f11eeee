/*
 * JPA entity for TB_FP_MAIN_VERSION: a main version code with a sequence number, description, plan
 * date, start, freeze and end timestamps, and a step code.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpMainVersionEntity")
@Table(name = "TB_FP_MAIN_VERSION")
public class MainVersionEntity extends BaseEntity {
	@Column(name = "MAIN_VERSION_CD")
	private String mainVersionCd;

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

	/**
	 * Holds a step code as plain text; no relation to another entity is mapped.
	 */
	@Column(name = "STEP_CD")
	private String stepCd;
}
