/*
 * Maps TB_FP_DMND_BOM_ROUTING rows to the entity fpDmndBomRoutingEntity. Each row holds demand,
 * operation type, route and inventory codes, plus a BOM type, rate, priority and input type. Four
 * fields carry Java defaults that only new instances see. With no @PrePersist hook here, a setter
 * given null persists NULL.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpDmndBomRoutingEntity")
@Table(name = "TB_FP_DMND_BOM_ROUTING")
public class DmndBomRoutingEntity extends BaseEntity {
    @Column(name = "DMND_CD")	
    private String dmndCd;
    @Column(name = "OPERATION_TP_CD")	
    private String operationTpCd;
    @Column(name = "ROUTE_CD")	
    private String routeCd;
    @Column(name = "INVENTORY_CD")	
    private String inventoryCd;
    /**
     * The defaults "C" here and "R" on inputTpCd are stored exactly as written. The class does not
     * validate or restrict which codes a setter may supply.
     */
    @Column(name = "BOM_TP_CD")	
    private String bomTpCd = "C";
    /**
     * Defaults to 1 for new rows. No range check is made, so zero or negative rates pass through
     * unchanged.
     */
    @Column(name = "BOM_RATE")	
    private Double bomRate = 1d;
    /**
     * Defaults to 1 like the other priority fields in this package, but it is not restored if set
     * to null.
     */
    @Column(name = "PRIORITY")	
    private Long priority = 1L;
    @Column(name = "INPUT_TP_CD")	
    private String inputTpCd = "R";

	public String getDmndCd() {
		return dmndCd;
	}

	public String getOperationTpCd() {
		return operationTpCd;
	}

	public String getRouteCd() {
		return routeCd;
	}

	public String getInventoryCd() {
		return inventoryCd;
	}

	public String getBomTpCd() {
		return bomTpCd;
	}

	public Double getBomRate() {
		return bomRate;
	}

	public Long getPriority() {
		return priority;
	}

	public String getInputTpCd() {
		return inputTpCd;
	}
	
	public void setDmndCd(final String dmndCd) {
		this.dmndCd = dmndCd;
	}
	
	public void setOperationTpCd(final String operationTpCd) {
		this.operationTpCd = operationTpCd;
	}
	
	public void setRouteCd(final String routeCd) {
		this.routeCd = routeCd;
	}
	
	public void setInventoryCd(final String inventoryCd) {
		this.inventoryCd = inventoryCd;
	}
	
	public void setBomTpCd(final String bomTpCd) {
		this.bomTpCd = bomTpCd;
	}
	
	public void setBomRate(final Double bomRate) {
		this.bomRate = bomRate;
	}
	
	public void setPriority(final Long priority) {
		this.priority = priority;
	}
	
	public void setInputTpCd(final String inputTpCd) {
		this.inputTpCd = inputTpCd;
	}
}
