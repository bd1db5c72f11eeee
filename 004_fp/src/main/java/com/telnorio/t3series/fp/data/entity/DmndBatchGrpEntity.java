/*
 * Maps TB_FP_DMND_BATCH_GRP under the entity name fpDmndBatchGrpEntity as three string columns
 * that pair a DMND_CD and ROUTE_CD with a BATCH_GRP_CD. There are no defaults or lifecycle hooks,
 * so every field starts null until JPA or a setter fills it.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpDmndBatchGrpEntity")
@Table(name = "TB_FP_DMND_BATCH_GRP")
public class DmndBatchGrpEntity extends BaseEntity {
    @Column(name = "DMND_CD")	
    private String dmndCd;
    @Column(name = "ROUTE_CD")	
    private String routeCd;
    /**
     * This is a plain string, not a relation, so any match to a batch group is made by value.
     */
    @Column(name = "BATCH_GRP_CD")	
    private String batchGrpCd;

    public String getDmndCd() {
		return dmndCd;
	}

	public String getRouteCd() {
		return routeCd;
	}

	public String getBatchGrpCd() {
		return batchGrpCd;
	}
	
	public void setDmndCd(final String dmndCd) {
		this.dmndCd = dmndCd;
	}
	
	public void setRouteCd(final String routeCd) {
		this.routeCd = routeCd;
	}
	
	public void setBatchGrpCd(final String batchGrpCd) {
		this.batchGrpCd = batchGrpCd;
	}
}
