/*
 * Maps TB_FP_ROUTE_TIME_CONSTS rows under the JPQL name fpRouteTimeConstsEntity: a route code with
 * a timestamp, a type code for that timestamp, and a flag.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpRouteTimeConstsEntity")
@Table(name = "TB_FP_ROUTE_TIME_CONSTS")
public class RouteTimeConstsEntity extends BaseEntity {
	
	@Column(name = "ROUTE_CD")
	private String routeCd;
	@Column(name = "CONSTS_TM")
	private LocalDateTime constsTm;
	@Column(name = "CONSTS_TM_TP_CD")
	private String constsTmTpCd = "P";
	/**
	 * This Boolean is stored through BooleanToCharConverterDefaultN and starts as false on a new
	 * instance.
	 */
	@Column(name = "CALENDAR_WORK_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean calendarWorkYn = false;

	public String getRouteCd() {
		return routeCd;
	}
	public LocalDateTime getConstsTm() {
		return constsTm;
	}
	public String getConstsTmTpCd() {
		return constsTmTpCd;
	}
	public Boolean getCalendarWorkYn() {
		return calendarWorkYn;
	}
	public void setRouteCd(final String routeCd) {
		this.routeCd = routeCd;
	}
	public void setConstsTm(final LocalDateTime constsTm) {
		this.constsTm = constsTm;
	}
	public void setConstsTmTpCd(final String constsTmTpCd) {
		this.constsTmTpCd = constsTmTpCd;
	}
	public void setCalendarWorkYn(final Boolean calendarWorkYn) {
		this.calendarWorkYn = calendarWorkYn;
	}
	
	
}
