/*
 * JPA entity for TB_FP_PLAN_HISTORY: rows under a main version code and a version code. Each row
 * records a step code and step sequence, start and end timestamps, a status type code, a status
 * log and a description.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpPlanHistoryEntity")
@Table(name = "TB_FP_PLAN_HISTORY")
public class PlanHistoryEntity extends BaseEntity {
	@Column(name = "MAIN_VERSION_CD")
	private String mainVersionCd;

	@Column(name = "VERSION_CD")
	private String versionCd;

	@Column(name = "STEP_CD")
	private String stepCd;

	@Column(name = "STEP_SEQ")
	private Long stepSeq;

	@Column(name = "DESC_TXT")
	private String descTxt;

	@Column(name = "START_TS")
	private LocalDateTime startTs;

	@Column(name = "END_TS")
	private LocalDateTime endTs;

	@Column(name = "STATUS_TP_CD")
	private String statusTpCd;

	/**
	 * Plain String column; no length or LOB mapping is declared for the log.
	 */
	@Column(name = "STATUS_LOG")
	private String statusLog;
}
