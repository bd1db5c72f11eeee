/*
 * JPA entity for TB_FP_CALENDAR_DTL: a row under a calendar code carrying a period code, a type
 * code, a priority, a start and end date, a display color and a description.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.ColorConverter;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpCalendarDtlEntity")
@Table(name = "TB_FP_CALENDAR_DTL")
public class CalendarDtlEntity extends BaseEntity {
	@Column(name = "CALENDAR_CD")
	private String calendarCd;

	@Column(name = "PERIOD_CD")
	private String periodCd;

	@Column(name = "CALENDAR_TP_CD")
	private String calendarTpCd;

	@Column(name = "PRIORITY")
	private Long priority;

	@Column(name = "START_DT")
	private LocalDate startDt;

	@Column(name = "END_DT")
	private LocalDate endDt;

	/**
	 * ColorConverter sits between the field and the column, so the stored text may differ from the
	 * string the code sees.
	 */
	@Column(name = "DISPLAY_COLOR")
	@Convert(converter = ColorConverter.class)
	private String displayColor;

	@Column(name = "DESC_TXT")
	private String descTxt;
}
