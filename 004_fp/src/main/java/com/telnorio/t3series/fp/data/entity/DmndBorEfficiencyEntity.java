/*
 * Maps TB_FP_DMND_BOR_EFFICIENCY under the entity name fpDmndBorEfficiencyEntity. It stores an
 * efficiency value for each combination of DMND_CD, ROUTE_CD, RESOURCE_CD and PERIOD_CD, plus a
 * process-time type code. Only processTimeTpCd has a default, and no lifecycle hook fills in
 * missing values.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpDmndBorEfficiencyEntity")
@Table(name = "TB_FP_DMND_BOR_EFFICIENCY")
public class DmndBorEfficiencyEntity extends BaseEntity {
    @Column(name = "DMND_CD")	
    private String dmndCd;
    @Column(name = "ROUTE_CD")	
    private String routeCd;
    @Column(name = "RESOURCE_CD")	
    private String resourceCd;
    @Column(name = "PERIOD_CD")	
    private String periodCd;
    /**
     * Unlike efficiency in DmndBorEntity and DemandEntity, which both start at 1, this has no
     * default, so callers must handle null before unboxing.
     */
    @Column(name = "EFFICIENCY")	
    private Double efficiency;
    /**
     * Defaults to "S", while DmndBorEntity gives its PROCESS_TIME_TP_CD field "N". The two classes
     * share no constant, so changing one leaves the other as is.
     */
    @Column(name = "PROCESS_TIME_TP_CD")	
    private String processTimeTpCd = "S";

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

	public Double getEfficiency() {
		return efficiency;
	}

	public String getProcessTimeTpCd() {
		return processTimeTpCd;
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
	
	public void setEfficiency(final Double efficiency) {
		this.efficiency = efficiency;
	}
	
	public void setProcessTimeTpCd(final String processTimeTpCd) {
		this.processTimeTpCd = processTimeTpCd;
	}	
}
