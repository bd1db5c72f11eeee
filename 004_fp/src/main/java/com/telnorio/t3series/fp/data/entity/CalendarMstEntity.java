/*
 * Maps a row of TB_FP_CALENDAR_MST, holding a calendar code, its descriptive name and a note. Each
 * field has a plain getter and setter and no default, so all three are null on a new instance.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL refers to this entity as fpCalendarMstEntity.
 */
@Entity(name = "fpCalendarMstEntity")
@Table(name = "TB_FP_CALENDAR_MST")
public class CalendarMstEntity extends BaseEntity {
	@Column(name = "CALENDAR_CD")
	private String calendarCd;			// Calendar명
	@Column(name = "CALENDAR_NM")
	private String calendarNm;			// Calendar설명명
	@Column(name = "DESC_TXT")
	private String descTxt;				// Text비고

	public String getCalendarCd() {
		return calendarCd;
	}
	public String getCalendarNm() {
		return calendarNm;
	}
	public String getDescTxt() {
		return descTxt;
	}

	public void setCalendarCd(String calendarCd) {
		this.calendarCd = calendarCd;
	}
	public void setCalendarNm(String calendarNm) {
		this.calendarNm = calendarNm;
	}
	public void setDescTxt(String descTxt) {
		this.descTxt = descTxt;
	}
}
