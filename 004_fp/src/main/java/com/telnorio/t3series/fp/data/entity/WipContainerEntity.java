/*
 * Maps one row of TB_FP_WIP_CONTAINER, which holds a container code and quantity for a WIP_ID
 * along with the previous and next route codes. It exposes them through plain accessors and has no
 * logic of its own.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWipContainerEntity")
@Table(name="TB_FP_WIP_CONTAINER")
public class WipContainerEntity extends BaseEntity {

	@Column(name="WIP_ID")
	private Long   wipId;
	
	@Column(name="CONTAINER_CD")
    private String containerCd;

	/**
	 * There is no 0.0 initializer here, unlike WipInvEntity.qty, so getQty on a new instance
	 * returns null until a value is set.
	 */
	@Column(name="QTY")
    private Double qty;

	/**
	 * prevRouteCd and nextRouteCd are independent strings, and nothing here checks that either
	 * matches a ROUTE_CD stored elsewhere.
	 */
	@Column(name="PREV_ROUTE_CD")
    private String prevRouteCd;

	@Column(name="NEXT_ROUTE_CD")
    private String nextRouteCd;
	
	public Long   getWipId       () { return wipId; }
    public String getContainerCd () { return containerCd; }
    public Double getQty         () { return qty; }
    public String getPrevRouteCd () { return prevRouteCd; }
    public String getNextRouteCd () { return nextRouteCd; }   
    
    public void setWipId       (final Long   wipId)         { this.wipId = wipId; }
    public void setContainerCd (final String containerCd)   { this.containerCd = containerCd; }
    public void setQty         (final Double qty)           { this.qty = qty; }
    public void setPrevRouteCd (final String prevRouteCd)   { this.prevRouteCd = prevRouteCd; }
    public void setNextRouteCd (final String nextRouteCd)   { this.nextRouteCd = nextRouteCd; }
}
