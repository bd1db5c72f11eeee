/*
 * Maps TB_FP_ROUTE_GRP rows under the JPQL name fpRouteGrpEntity. Each row holds a route group
 * code, its name and description text as plain strings, with getters and setters and no defaults
 * or checks.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpRouteGrpEntity")
@Table(name = "TB_FP_ROUTE_GRP")
public class RouteGrpEntity extends BaseEntity {
	
	@Column(name = "ROUTE_GRP_CD")
	private String routeGrpCd;
	@Column(name = "ROUTE_GRP_NM")
	private String routeGrpNm;
	@Column(name = "DESC_TXT")
	private String descTxt;

	public String getRouteGrpCd() {
		return routeGrpCd;
	}
	public String getRouteGrpNm() {
		return routeGrpNm;
	}
	public String getDescTxt() {
		return descTxt;
	}
	public void setRouteGrpCd(final String routeGrpCd) {
		this.routeGrpCd = routeGrpCd;
	}
	public void setRouteGrpNm(final String routeGrpNm) {
		this.routeGrpNm = routeGrpNm;
	}
	public void setDescTxt(final String descTxt) {
		this.descTxt = descTxt;
	}
}
