/*
 * Maps one row of TB_FP_DEMAND to a mutable JPA entity registered under the entity name
 * fpDemandEntity, so JPQL and named lookups must use that name, not DemandEntity. Each field is a
 * column read and written through a matching getter and setter with no logic in between. Several
 * fields start with Java-side defaults that only new instances see, and a @PrePersist hook puts
 * back three of them if they were set to null before the first insert. Boolean and color columns
 * pass through JPA attribute converters, so their stored form is decided by those converter
 * classes, not here.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultNull;
import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;
import com.telnorio.t3series.fp.util.converter.ColorConverter;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;

/**
 * The entity name fpDemandEntity is what JPQL queries must reference. The physical table stays
 * TB_FP_DEMAND.
 */
@Entity(name = "fpDemandEntity")
@Table(name = "TB_FP_DEMAND")
public class DemandEntity  extends BaseEntity {
    /**
     * Other tables in this package carry the same DMND_CD column, but no JPA relationship is
     * declared, so any linking to them is done by value in queries.
     */
    @Column(name = "DMND_CD")	
    private String dmndCd;
    @Column(name = "CUSTOMER_CD")	
    private String customerCd;
    @Column(name = "INVENTORY_CD")	
    private String inventoryCd;
    @Column(name = "GRP_PRIORITY")	
    private Long grpPriority = 1L; 
    @Column(name = "DMND_GRP_CD")	
    private String dmndGrpCd;
    @Column(name = "REQUEST_QTY")	
    private Double requestQty = 0d; 
    @Column(name = "DUE_DATE")	
    private LocalDateTime dueDate;
    @Column(name = "DUE_DATE_FENCE")	
    private LocalDateTime dueDateFence;
    @Column(name = "PST")	
    private LocalDateTime pst;
    @Column(name = "PRIORITY")	
    private Long priority = 1L;
    @Column(name = "EFFICIENCY")	
    private Double efficiency = 1d;
    /**
     * ColorConverter does all mapping between this string and DISPLAY_COLOR, so "1" is the
     * in-memory value handed to it, not necessarily the stored form.
     */
    @Column(name = "DISPLAY_COLOR")
    @Convert(converter=ColorConverter.class)
    private String displayColor = "1";
    /**
     * The default true covers new objects. If a caller sets null before the first insert,
     * setDefaultValue puts true back.
     */
    @Column(name = "ACTIVE_YN")	
    @Convert(converter=BooleanToCharConverterDefaultY.class)
    private Boolean activeYn = true;
    @Column(name = "DELIVERY_POLICY")	
    private String deliveryPolicy;
    @Column(name = "ORDER_STRATEGY_TP_CD")	
    private String orderStrategyTpCd;
    @Column(name = "NECK_POLICY")	
    private String neckPolicy;
    /**
     * Defaults to -1. Like activeYn and allowNewWoYn, it is restored to that value by
     * setDefaultValue if nulled before insert.
     */
    @Column(name = "NECK_CNT")	
    private Long neckCnt = -1L;
    @Column(name = "NECK_PERIOD")	
    private Long neckPeriod;
    @Column(name = "TIME_UOM")	
    private String timeUom;
    @Column(name = "GRADE")	
    private String grade;
    @Column(name = "ORDER_TP_CD")	
    private String orderTpCd;
    /**
     * There is no Java default and setDefaultValue does not cover this field or cancOnShtgYn, so
     * both can be null in memory and after loading.
     */
    @Column(name = "CANC_ON_LATE_YN")	
    @Convert(converter=BooleanToCharConverterDefaultNull.class)
    private Boolean cancOnLateYn;
    @Column(name = "CANC_ON_SHTG_YN")	
    @Convert(converter=BooleanToCharConverterDefaultNull.class)
    private Boolean cancOnShtgYn;
    @Column(name = "ALLOW_NEW_WO_YN")
    @Convert(converter=BooleanToCharConverterDefaultY.class)	
    private Boolean allowNewWoYn = true;	
    @Column(name = "DESC_TXT")	
    private String descTxt;
    
    /**
     * JPA calls this once, when the entity is persisted and before the INSERT, not on updates of
     * an already managed row. Nulls set later through setActiveYn, setNeckCnt or setAllowNewWoYn
     * are therefore flushed as they are. Example: new DemandEntity, setNeckCnt(null), persist
     * gives neckCnt = -1, and activeYn and allowNewWoYn become true if they are also null. Other
     * defaulted fields such as priority, requestQty or efficiency are not checked here.
     */
    @PrePersist 
    public void setDefaultValue() {
    	if (this.activeYn == null) {
    		this.activeYn = true;
    	}    	
    	if (this.neckCnt == null) {
    		this.neckCnt = -1L;
    	}   	
    	if (this.allowNewWoYn == null) {
    		this.allowNewWoYn = true;
    	} 		
    }

	public String getDmndCd() {
		return dmndCd;
	}

	public String getCustomerCd() {
		return customerCd;
	}

	public String getInventoryCd() {
		return inventoryCd;
	}

	public Long getGrpPriority() {
		return grpPriority;
	}

	public String getDmndGrpCd() {
		return dmndGrpCd;
	}

	public Double getRequestQty() {
		return requestQty;
	}

	public LocalDateTime getDueDate() {
		return dueDate;
	}

	public LocalDateTime getDueDateFence() {
		return dueDateFence;
	}

	public LocalDateTime getPst() {
		return pst;
	}

	public Long getPriority() {
		return priority;
	}

	public Double getEfficiency() {
		return efficiency;
	}

	public String getDisplayColor() {
		return displayColor;
	}

	public Boolean getActiveYn() {
		return activeYn;
	}

	public String getDeliveryPolicy() {
		return deliveryPolicy;
	}

	public String getOrderStrategyTpCd() {
		return orderStrategyTpCd;
	}

	public String getNeckPolicy() {
		return neckPolicy;
	}

	public Long getNeckCnt() {
		return neckCnt;
	}

	public Long getNeckPeriod() {
		return neckPeriod;
	}

	public String getTimeUom() {
		return timeUom;
	}

	public String getGrade() {
		return grade;
	}

	public String getOrderTpCd() {
		return orderTpCd;
	}

	/**
	 * Nothing fills this field in, so null is an ordinary return value and must not be unboxed
	 * blindly.
	 */
	public Boolean getCancOnLateYn() {
		return cancOnLateYn;
	}

	public Boolean getCancOnShtgYn() {
		return cancOnShtgYn;
	}

	public Boolean getAllowNewWoYn() {
		return allowNewWoYn;
	}

	public String getDescTxt() {
		return descTxt;
	}
	
	public void setDmndCd(final String dmndCd) {
		this.dmndCd = dmndCd;
	}
	
	public void setCustomerCd(final String customerCd) {
		this.customerCd = customerCd;
	}
	
	public void setInventoryCd(final String inventoryCd) {
		this.inventoryCd = inventoryCd;
	}
	
	public void setGrpPriority(final Long grpPriority) {
		this.grpPriority = grpPriority;
	}
	
	public void setDmndGrpCd(final String dmndGrpCd) {
		this.dmndGrpCd = dmndGrpCd;
	}
	
	public void setRequestQty(final Double requestQty) {
		this.requestQty = requestQty;
	}
	
	public void setDueDate(final LocalDateTime dueDate) {
		this.dueDate = dueDate;
	}
	
	public void setDueDateFence(final LocalDateTime dueDateFence) {
		this.dueDateFence = dueDateFence;
	}
	
	public void setPst(final LocalDateTime pst) {
		this.pst = pst;
	}
	
	public void setPriority(final Long priority) {
		this.priority = priority;
	}
	
	public void setEfficiency(final Double efficiency) {
		this.efficiency = efficiency;
	}
	
	public void setDisplayColor(final String displayColor) {
		this.displayColor = displayColor;
	}
	
	/**
	 * Accepts null. It is replaced by true only if the entity has not yet been persisted.
	 */
	public void setActiveYn(final Boolean activeYn) {
		this.activeYn = activeYn;
	}
	
	public void setDeliveryPolicy(final String deliveryPolicy) {
		this.deliveryPolicy = deliveryPolicy;
	}
	
	public void setOrderStrategyTpCd(final String orderStrategyTpCd) {
		this.orderStrategyTpCd = orderStrategyTpCd;
	}
	
	public void setNeckPolicy(final String neckPolicy) {
		this.neckPolicy = neckPolicy;
	}
	
	/**
	 * A null passed here becomes -1 only on the first persist. After that it is written as null.
	 */
	public void setNeckCnt(final Long neckCnt) {
		this.neckCnt = neckCnt;
	}
	
	public void setNeckPeriod(final Long neckPeriod) {
		this.neckPeriod = neckPeriod;
	}
	
	public void setTimeUom(final String timeUom) {
		this.timeUom = timeUom;
	}
	
	public void setGrade(final String grade) {
		this.grade = grade;
	}
	
	public void setOrderTpCd(final String orderTpCd) {
		this.orderTpCd = orderTpCd;
	}
	
	public void setCancOnLateYn(final Boolean cancOnLateYn) {
		this.cancOnLateYn = cancOnLateYn;
	}
	
	public void setCancOnShtgYn(final Boolean cancOnShtgYn) {
		this.cancOnShtgYn = cancOnShtgYn;
	}
	
	/**
	 * Same rule as setActiveYn: a null is turned into true only by the pre-insert hook.
	 */
	public void setAllowNewWoYn(final Boolean allowNewWoYn) {
		this.allowNewWoYn = allowNewWoYn;
	}
	
	public void setDescTxt(final String descTxt) {
		this.descTxt = descTxt;
	}
}
