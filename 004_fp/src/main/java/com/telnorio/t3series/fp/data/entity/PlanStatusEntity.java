/*
 * JPA entity for TB_FP_PLAN_STATUS: per version code, a start and end timestamp, a status type
 * code and a status log. These are the same status fields PlanHistoryEntity keeps, without its
 * step columns.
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
@Entity(name = "fpPlanStatusEntity")
@Table(name = "TB_FP_PLAN_STATUS")
public class PlanStatusEntity extends BaseEntity {
	@Column(name = "VERSION_CD")
	private String versionCd;

	@Column(name = "START_TS")
	private LocalDateTime startTs;

	@Column(name = "END_TS")
	private LocalDateTime endTs;

	@Column(name = "STATUS_TP_CD")
	private String statusTpCd;

	@Column(name = "STATUS_LOG")
	private String statusLog;
}
