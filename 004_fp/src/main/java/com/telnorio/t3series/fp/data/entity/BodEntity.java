/*
 * Maps one row of TB_FP_BOD to a JPA entity that ties a bodCd to a from-route and to-route pair.
 * It also holds transfer, delivery and supply type codes, a transfer time and lot size, buffer
 * times before and after, and an apply window. Every accessor is a plain getter or setter, so
 * rules such as the window order or non-negative times are not enforced here.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpBodEntity")
@Table(name = "TB_FP_BOD")
public class BodEntity extends BaseEntity {
    
    @Column(name = "BOD_CD")
    private String bodCd;
  
    /**
     * fromRouteCd and toRouteCd are independent strings; nothing stops them from being equal or
     * null.
     */
    @Column(name = "FROM_ROUTE_CD")
    private String fromRouteCd;

    @Column(name = "TO_ROUTE_CD")
    private String toRouteCd;
    
    @Column(name = "TRANSFER_TP_CD")
    private String transferTpCd;

    /**
     * transferTime, transferLotSize, prevBufferTime and nextBufferTime default to 0d on new
     * objects, e.g. prevBufferTime + transferTime + nextBufferTime is 0.0 until they are set. A
     * loaded null column leaves null instead.
     */
    @Column(name = "TRANSFER_TIME")
    private Double transferTime = 0d;

    @Column(name = "DELIVERY_TP_CD")
    private String deliveryTpCd; 
    
    @Column(name = "TRANSFER_LOT_SIZE")
    private Double transferLotSize = 0d;
     
    @Column(name = "SUPPLY_TP_CD")
    private String supplyTpCd;
    
    @Column(name = "PREV_BUFFER_TIME")
    private Double prevBufferTime = 0d;
    
    @Column(name = "NEXT_BUFFER_TIME")
    private Double nextBufferTime = 0d;

    @Column(name = "TIME_UOM")
    private String timeUom;
	
    /**
     * applyStartTs and applyEndTs have no default and no order check, so either may be null and
     * applyEndTs may come before applyStartTs unless callers prevent it.
     */
    @Column(name = "APPLY_START_TS")
	private LocalDateTime applyStartTs;
	
	@Column(name = "APPLY_END_TS")
	private LocalDateTime applyEndTs;

    public String getBodCd() {
        return bodCd;
    }

    public String getFromRouteCd() {
        return fromRouteCd;
    }

    public String getToRouteCd() {
        return toRouteCd;
    }

    public String getTransferTpCd() {
        return transferTpCd;
    }

    public Double getTransferTime() {
        return transferTime;
    }
    
    public String getDeliveryTpCd() {
    	return deliveryTpCd;
    }
    
    public Double getTransferLotSize() {
    	return transferLotSize;
    }
    
    public String getSupplyTpCd() {
    	return supplyTpCd;
    }

    public Double getPrevBufferTime() {
        return prevBufferTime;
    }

    public Double getNextBufferTime() {
        return nextBufferTime;
    }

    public String getTimeUom() {
        return timeUom;
    }
    
    public LocalDateTime getApplyStartTs() {
		return applyStartTs;
	}
	
	public LocalDateTime getApplyEndTs() {
		return applyEndTs;
	}
    
    public void setBodCd(final String bodCd) {
        this.bodCd = bodCd;
    }

    public void setFromRouteCd(final String fromRouteCd) {
        this.fromRouteCd = fromRouteCd;
    }

    public void setToRouteCd(final String toRouteCd) {
        this.toRouteCd = toRouteCd;
    }
    
    public void setTransferTpCd(final String transferTpCd) {
    	this.transferTpCd = transferTpCd;
    }
	
    /**
     * These setters accept null, which overrides the 0d default and is written as a null column on
     * the next flush of a managed entity.
     */
    public void setTransferTime(final Double transferTime) {
        this.transferTime = transferTime;
    }
    
    public void setDeliveryTpCd(final String deliveryTpCd) {
    	this.deliveryTpCd = deliveryTpCd;
    }
    
    public void setTransferLotSize(final Double transferLotSize) {
    	this.transferLotSize = transferLotSize;
    }
    
    public void setSupplyTpCd(final String supplyTpCd) {
    	this.supplyTpCd = supplyTpCd;
    }
	
    public void setPrevBufferTime(final Double prevBufferTime) {
        this.prevBufferTime = prevBufferTime;
    }

    public void setNextBufferTime(final Double nextBufferTime) {
        this.nextBufferTime = nextBufferTime;
    }

    public void setTimeUom(final String timeUom) {
        this.timeUom = timeUom;
    }
    
    public void setApplyStartTs(LocalDateTime applyStartTs) {
		this.applyStartTs = applyStartTs;
	}
	
	public void setApplyEndTs(LocalDateTime applyEndTs) {
		this.applyEndTs = applyEndTs;
	}
	
}
