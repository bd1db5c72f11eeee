/*
 * Maps TB_FP_ROUTE_CONTAINER_USE rows under the JPQL name fpRouteContainerUseEntity. Each row
 * links a container code to a previous and a next route code, with a numeric use value and its
 * type code.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpRouteContainerUseEntity")
@Table(name = "TB_FP_ROUTE_CONTAINER_USE")
public class RouteContainerUseEntity extends BaseEntity {
	
	@Column(name = "CONTAINER_CD")
	private String containerCd;
	@Column(name = "PREV_ROUTE_CD")
	private String prevRouteCd;
	@Column(name = "NEXT_ROUTE_CD")
	private String nextRouteCd;
	/**
	 * Boxed Double, so an unset value persists as NULL rather than zero.
	 */
	@Column(name = "USE_VAL")
	private Double useVal;
	@Column(name = "USE_VAL_TP_CD")
	private String useValTpCd = "A";

	public String getContainerCd() {
		return containerCd;
	}
	public String getPrevRouteCd() {
		return prevRouteCd;
	}
	public String getNextRouteCd() {
		return nextRouteCd;
	}
	public Double getUseVal() {
		return useVal;
	}
	public String getUseValTpCd() {
		return useValTpCd;
	}
	public void setContainerCd(final String containerCd) {
		this.containerCd = containerCd;
	}
	public void setPrevRouteCd(final String prevRouteCd) {
		this.prevRouteCd = prevRouteCd;
	}
	public void setNextRouteCd(final String nextRouteCd) {
		this.nextRouteCd = nextRouteCd;
	}
	public void setUseVal(final Double useVal) {
		this.useVal = useVal;
	}
	public void setUseValTpCd(final String useValTpCd) {
		this.useValTpCd = useValTpCd;
	}
}
