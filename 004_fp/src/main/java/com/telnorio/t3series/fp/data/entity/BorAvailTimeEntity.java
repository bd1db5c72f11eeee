/*
 * Maps one row of TB_FP_BOR_AVAIL_TIME to a JPA entity holding four string codes (route, resource,
 * period and availability type). Each code is read and written through a plain getter and setter,
 * with no checks and no defaults.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries refer to this entity by the name fpBorAvailTimeEntity, not by the class name
 * BorAvailTimeEntity.
 */
@Entity(name = "fpBorAvailTimeEntity")
@Table(name = "TB_FP_BOR_AVAIL_TIME")
public class BorAvailTimeEntity extends BaseEntity {

	@Column(name = "ROUTE_CD")
	private String routeCd;					// Route명
	@Column(name = "RESOURCE_CD")
	private String resourceCd;				// Resource명
	@Column(name = "PERIOD_CD")
	private String periodCd;				// Period명
	@Column(name = "AVAIL_TP_CD")
	private String availTpCd;				// 가용시간유형명 : 효율(E)||Laneration(L)||지정(S)

	public String getRouteCd() {
		return routeCd;
	}
	public String getResourceCd() {
		return resourceCd;
	}
	public String getPeriodCd() {
		return periodCd;
	}
	public String getAvailTpCd() {
		return availTpCd;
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
	public void setAvailTpCd(String availTpCd) {
		this.availTpCd = availTpCd;
	}
}
