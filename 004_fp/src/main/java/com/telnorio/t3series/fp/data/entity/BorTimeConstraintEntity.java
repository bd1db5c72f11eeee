/*
 * Maps a row of TB_FP_BOR_TIME_CONSTRAINT, attaching a point in time to a route and resource,
 * together with a code naming which bound that time marks and a calendar-work flag. All fields use
 * plain accessors.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL refers to this entity as fpBorTimeConstraintEntity.
 */
@Entity(name = "fpBorTimeConstraintEntity")
@Table(name = "TB_FP_BOR_TIME_CONSTRAINT")
public class BorTimeConstraintEntity extends BaseEntity {

	@Column(name = "ROUTE_CD")
	private String routeCd;					// Route명
	@Column(name = "RESOURCE_CD")
	private String resourceCd;				// Resource명
	/**
	 * LocalDateTime carries no time zone or offset, so the stored value is a wall-clock time whose
	 * zone is decided by whoever reads it.
	 */
	@Column(name = "CONSTRAINT_TM")
	private LocalDateTime constraintTm;		// 제약시간
	@Column(name = "CONSTRAINT_TM_TP_CD")
	private String constraintTmTpCd;		// 제약시간유형(From||To)
	/**
	 * Persisted through BooleanToCharConverterDefaultN. A new instance starts at false, and
	 * setCalendarWorkYn does not reject null.
	 */
	@Column(name = "CALENDAR_WORK_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean calendarWorkYn = false;	// 일정작업여부 : default = N (=월력 휴무시간 제외)

	public String getRouteCd() {
		return routeCd;
	}
	public String getResourceCd() {
		return resourceCd;
	}
	public LocalDateTime getConstraintTm() {
		return constraintTm;
	}
	public String getConstraintTmTpCd() {
		return constraintTmTpCd;
	}
	public Boolean getCalendarWorkYn() {
		return calendarWorkYn;
	}
	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}
	public void setResourceCd(String resourceCd) {
		this.resourceCd = resourceCd;
	}
	public void setConstraintTm(LocalDateTime constraintTm) {
		this.constraintTm = constraintTm;
	}
	public void setConstraintTmTpCd(String constraintTmTpCd) {
		this.constraintTmTpCd = constraintTmTpCd;
	}
	public void setCalendarWorkYn(Boolean calendarWorkYn) {
		this.calendarWorkYn = calendarWorkYn;
	}
}
