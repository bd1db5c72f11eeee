/*
 * Maps a row of TB_FP_BOR_CALENDAR, pairing a route, resource and period code with an availability
 * flag. All four values pass through plain accessors without validation.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries must use the entity name fpBorCalendarEntity.
 */
@Entity(name = "fpBorCalendarEntity")
@Table(name = "TB_FP_BOR_CALENDAR")
public class BorCalendarEntity extends BaseEntity {

	@Column(name = "ROUTE_CD")
	private String routeCd;					// Route명
	@Column(name = "RESOURCE_CD")
	private String resourceCd;				// Resource명
	@Column(name = "PERIOD_CD")
	private String periodCd;				// Period명
	/**
	 * The flag is stored in AVAIL_YN through BooleanToCharConverterDefaultY rather than as a
	 * native boolean. A newly constructed entity holds true, but setAvailYn accepts null, so a
	 * caller that unboxes getAvailYn() must allow for a NullPointerException.
	 */
	@Column(name = "AVAIL_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean availYn = true;			// 가용여부(default = Y)

	public String getRouteCd() {
		return routeCd;
	}
	public String getResourceCd() {
		return resourceCd;
	}
	public String getPeriodCd() {
		return periodCd;
	}
	public Boolean getAvailYn() {
		return availYn;
	}
	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}
	public void setResourceCd(String resourceCd) {
		this.resourceCd = resourceCd;
	}
	public void setPeriodCd(String periodCd) {
		this.periodCd = periodCd;
	}
	public void setAvailYn(Boolean availYn) {
		this.availYn = availYn;
	}
}
