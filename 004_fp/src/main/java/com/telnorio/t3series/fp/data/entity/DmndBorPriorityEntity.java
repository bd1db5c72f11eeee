/*
 * Maps TB_FP_DMND_BOR_PRIORITY under the entity name fpDmndBorPriorityEntity. It stores a priority
 * for each combination of DMND_CD, ROUTE_CD, RESOURCE_CD and PERIOD_CD, the same code columns as
 * DmndBorEfficiencyEntity. The class has no defaults or hooks, only getters and setters.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpDmndBorPriorityEntity")
@Table(name = "TB_FP_DMND_BOR_PRIORITY")
public class DmndBorPriorityEntity extends BaseEntity {
    @Column(name = "DMND_CD")	
    private String dmndCd;
    @Column(name = "ROUTE_CD")	
    private String routeCd;
    @Column(name = "RESOURCE_CD")	
    private String resourceCd;
    @Column(name = "PERIOD_CD")	
    private String periodCd;
    /**
     * Unlike DmndBorEntity.priority, which starts at 1, this has no default and may be null.
     */
    @Column(name = "PRIORITY")	
    private Long priority;

	public String getDmndCd() {
		return dmndCd;
	}

	public String getRouteCd() {
		return routeCd;
	}

	public String getResourceCd() {
		return resourceCd;
	}

	public String getPeriodCd() {
		return periodCd;
	}

	public Long getPriority() {
		return priority;
	}
	
	public void setDmndCd(final String dmndCd) {
		this.dmndCd = dmndCd;
	}
	
	public void setRouteCd(final String routeCd) {
		this.routeCd = routeCd;
	}
	
	public void setResourceCd(final String resourceCd) {
		this.resourceCd = resourceCd;
	}
	
	public void setPeriodCd(final String periodCd) {
		this.periodCd = periodCd;
	}
	
	public void setPriority(final Long priority) {
		this.priority = priority;
	}
}
