/*
 * JPA entity for TB_FP_PERIOD: a period code spanning a start and end timestamp, with a cycle type
 * code and a description. CalendarDtlEntity carries a periodCd column of the same kind, but no
 * relation between them is mapped.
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
@Entity(name = "fpPeriodEntity")
@Table(name = "TB_FP_PERIOD")
public class PeriodEntity extends BaseEntity {
	@Column(name = "PERIOD_CD")
	private String periodCd;

	@Column(name = "START_TS")
	private LocalDateTime startTs;

	@Column(name = "END_TS")
	private LocalDateTime endTs;

	@Column(name = "CYCLE_TP_CD")
	private String cycleTpCd;

	@Column(name = "DESC_TXT")
	private String descTxt;
}
