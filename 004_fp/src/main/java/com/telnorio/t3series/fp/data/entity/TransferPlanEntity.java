/*
 * Maps a row of TB_FP_TRANSFER_PLAN to a mutable entity carrying identifying codes, three type
 * codes, three pairs of start and end times, and a quantity. Every accessor only stores or returns
 * its field, so nothing here keeps a start before its end or keeps the quantity non-negative. Any
 * such rule has to be kept by the code that fills the entity. Only transferQty has an initial
 * value.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpTransferPlanEntity")
@Table(name = "TB_FP_TRANSFER_PLAN")
public class TransferPlanEntity extends BaseEntity {

    @Column(name = "VERSION_CD")
    private String versionCd;

    @Column(name = "WO_CD")
    private String woCd;

    @Column(name = "ACTIVITY_ID")
    private Long activityId;

    @Column(name = "BOD_CD")
    private String bodCd;

    @Column(name = "FROM_ROUTE_CD")
    private String fromRouteCd;

    @Column(name = "TO_ROUTE_CD")
    private String toRouteCd;

    /**
     * transferTpCd, deliveryTpCd and supplyTpCd are plain Strings rather than enums, so any value
     * is accepted and stored unchanged.
     */
    @Column(name = "TRANSFER_TP_CD")
    private String transferTpCd;

    @Column(name = "DELIVERY_TP_CD")
    private String deliveryTpCd;

    @Column(name = "SUPPLY_TP_CD")
    private String supplyTpCd;

    /**
     * The prev-buffer, next-buffer and transfer times each form a start/end pair of zone-less
     * LocalDateTime values. Each field is set and read on its own, so one end of a pair can be
     * null while the other is set.
     */
    @Column(name = "PREV_BUFFER_START_TS")
    private LocalDateTime prevBufferStartTs;

    @Column(name = "PREV_BUFFER_END_TS")
    private LocalDateTime prevBufferEndTs;

    @Column(name = "NEXT_BUFFER_START_TS")
    private LocalDateTime nextBufferStartTs;

    @Column(name = "NEXT_BUFFER_END_TS")
    private LocalDateTime nextBufferEndTs;

    @Column(name = "TRANSFER_START_TS")
    private LocalDateTime transferStartTs;

    @Column(name = "TRANSFER_END_TS")
    private LocalDateTime transferEndTs;

    /**
     * transferQty starts at 0d, so a newly built plan reports zero rather than null.
     * setTransferQty or a NULL column value can still make it null.
     */
    @Column(name = "TRANSFER_QTY")
    private Double transferQty = 0d;


    public String getVersionCd() {
        return versionCd;
    }

    public String getWoCd() {
        return woCd;
    }

    public Long getActivityId() {
        return activityId;
    }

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

    public String getDeliveryTpCd() {
        return deliveryTpCd;
    }

    public String getSupplyTpCd() {
        return supplyTpCd;
    }

    public LocalDateTime getPrevBufferStartTs() {
        return prevBufferStartTs;
    }

    public LocalDateTime getPrevBufferEndTs() {
        return prevBufferEndTs;
    }

    public LocalDateTime getNextBufferStartTs() {
        return nextBufferStartTs;
    }

    public LocalDateTime getNextBufferEndTs() {
        return nextBufferEndTs;
    }

    public LocalDateTime getTransferStartTs() {
        return transferStartTs;
    }

    public LocalDateTime getTransferEndTs() {
        return transferEndTs;
    }

    public Double getTransferQty() {
        return transferQty;
    }

    public void setVersionCd(String versionCd) {
        this.versionCd = versionCd;
    }

    public void setWoCd(String woCd) {
        this.woCd = woCd;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public void setBodCd(String bodCd) {
        this.bodCd = bodCd;
    }

    public void setFromRouteCd(String fromRouteCd) {
        this.fromRouteCd = fromRouteCd;
    }

    /**
     * The parameter is named routeToCd but is stored in toRouteCd, which maps to TO_ROUTE_CD.
     */
    public void setToRouteCd(String routeToCd) {
        this.toRouteCd = routeToCd;
    }

    public void setTransferTpCd(String transferTpCd) {
        this.transferTpCd = transferTpCd;
    }

    public void setDeliveryTpCd(String deliveryTpCd) {
        this.deliveryTpCd = deliveryTpCd;
    }

    public void setSupplyTpCd(String supplyTpCd) {
        this.supplyTpCd = supplyTpCd;
    }

    public void setPrevBufferStartTs(LocalDateTime prevBufferStartTs) {
        this.prevBufferStartTs = prevBufferStartTs;
    }

    public void setPrevBufferEndTs(LocalDateTime prevBufferEndTs) {
        this.prevBufferEndTs = prevBufferEndTs;
    }

    public void setNextBufferStartTs(LocalDateTime nextBufferStartTs) {
        this.nextBufferStartTs = nextBufferStartTs;
    }

    public void setNextBufferEndTs(LocalDateTime nextBufferEndTs) {
        this.nextBufferEndTs = nextBufferEndTs;
    }

    public void setTransferStartTs(LocalDateTime transferStartTs) {
        this.transferStartTs = transferStartTs;
    }

    public void setTransferEndTs(LocalDateTime transferEndTs) {
        this.transferEndTs = transferEndTs;
    }

    public void setTransferQty(Double transferQty) {
        this.transferQty = transferQty;
    }
}
