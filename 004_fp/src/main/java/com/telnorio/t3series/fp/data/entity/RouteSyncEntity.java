/*
 * Maps TB_FP_ROUTE_SYNC rows under the JPQL name fpRouteSyncEntity. Each row pairs a previous
 * inventory and route code with a next inventory and route code. The class only stores the four
 * strings and does not check that the codes exist elsewhere or that previous and next differ.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpRouteSyncEntity")
@Table(name = "TB_FP_ROUTE_SYNC")
public class RouteSyncEntity extends BaseEntity {
	
	/**
	 * All four columns start null and have no defaults.
	 */
	@Column(name = "PREV_INVENTORY_CD")
	private String prevInventoryCd;
	@Column(name = "PREV_ROUTE_CD")
	private String prevRouteCd;
	@Column(name = "NEXT_INVENTORY_CD")
	private String nextInventoryCd;
	@Column(name = "NEXT_ROUTE_CD")
	private String nextRouteCd;

	public String getPrevInventoryCd() {
		return prevInventoryCd;
	}
	public String getPrevRouteCd() {
		return prevRouteCd;
	}
	public String getNextInventoryCd() {
		return nextInventoryCd;
	}
	public String getNextRouteCd() {
		return nextRouteCd;
	}
	public void setPrevInventoryCd(final String prevInventoryCd) {
		this.prevInventoryCd = prevInventoryCd;
	}
	public void setPrevRouteCd(final String prevRouteCd) {
		this.prevRouteCd = prevRouteCd;
	}
	public void setNextInventoryCd(final String nextInventoryCd) {
		this.nextInventoryCd = nextInventoryCd;
	}
	public void setNextRouteCd(final String nextRouteCd) {
		this.nextRouteCd = nextRouteCd;
	}
}
