/*
 * Maps TB_FP_DMND_INTER_BOR_TIME under the entity name fpDmndInterBorTimeEntity. Each row holds
 * time values for one DMND_CD, attached to an ordered pair of route and resource codes: one pair
 * in the PREV_ columns and one in the NEXT_ columns. Swapping the two pairs describes a different
 * row. No field has a default and no hook runs, so every value, including all four times, may be
 * null.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpDmndInterBorTimeEntity")
@Table(name = "TB_FP_DMND_INTER_BOR_TIME")
public class DmndInterBorTimeEntity extends BaseEntity {
    @Column(name = "DMND_CD")	
    private String dmndCd;
    @Column(name = "PREV_ROUTE_CD")	
    private String prevRouteCd;
    @Column(name = "PREV_RESOURCE_CD")	
    private String prevResourceCd;
    @Column(name = "NEXT_ROUTE_CD")	
    private String nextRouteCd;
    @Column(name = "NEXT_RESOURCE_CD")	
    private String nextResourceCd;
    /**
     * Unlike the matching fields in DmndBorEntity, which start at 0, these start null. Null and
     * zero are therefore different states, and readers must decide how to treat a missing value.
     */
    @Column(name = "QUEUE_TIME")	
    private Double queueTime;
    @Column(name = "SETUP_TIME")	
    private Double setupTime;
    @Column(name = "WAIT_TIME")	
    private Double waitTime;
    @Column(name = "MOVE_TIME")	
    private Double moveTime;
    /**
     * The one unit string applies to all four time fields of the row.
     */
    @Column(name = "TIME_UOM")	
    private String timeUom;

    public String getDmndCd() {
		return dmndCd;
	}

	public String getPrevRouteCd() {
		return prevRouteCd;
	}

	public String getPrevResourceCd() {
		return prevResourceCd;
	}

	public String getNextRouteCd() {
		return nextRouteCd;
	}

	public String getNextResourceCd() {
		return nextResourceCd;
	}

	public Double getQueueTime() {
		return queueTime;
	}

	public Double getSetupTime() {
		return setupTime;
	}

	public Double getWaitTime() {
		return waitTime;
	}

	public Double getMoveTime() {
		return moveTime;
	}

	public String getTimeUom() {
		return timeUom;
	}
	
	public void setDmndCd(final String dmndCd) {
		this.dmndCd = dmndCd;
	}
	
	public void setPrevRouteCd(final String prevRouteCd) {
		this.prevRouteCd = prevRouteCd;
	}
	
	public void setPrevResourceCd(final String prevResourceCd) {
		this.prevResourceCd = prevResourceCd;
	}
	
	public void setNextRouteCd(final String nextRouteCd) {
		this.nextRouteCd = nextRouteCd;
	}
	
	public void setNextResourceCd(final String nextResourceCd) {
		this.nextResourceCd = nextResourceCd;
	}
	
	public void setQueueTime(final Double queueTime) {
		this.queueTime = queueTime;
	}
	
	public void setSetupTime(final Double setupTime) {
		this.setupTime = setupTime;
	}
	
	public void setWaitTime(final Double waitTime) {
		this.waitTime = waitTime;
	}
	
	public void setMoveTime(final Double moveTime) {
		this.moveTime = moveTime;
	}
	
	/**
	 * Changing the unit does not rescale the stored times. They keep exactly the numbers last set.
	 */
	public void setTimeUom(final String timeUom) {
		this.timeUom = timeUom;
	}
}
