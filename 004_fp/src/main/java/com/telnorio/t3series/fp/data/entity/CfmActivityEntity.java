/*
 * Maps one TB_FP_CFM_ACTIVITY row to a JPA entity with an activity id, wo and route codes, a
 * quantity, start and end timestamps and a stock-using type code, each read and written through a
 * plain getter and setter. ACTIVITY_ID is an ordinary column here, and the same column name
 * appears in TB_FP_CFM_RESRC and TB_FP_CFM_STOCK_ASSIGN.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries must name this class by its entity name, fpCfmActivityEntity, not by
 * CfmActivityEntity.
 */
@Entity(name = "fpCfmActivityEntity")
@Table(name = "TB_FP_CFM_ACTIVITY")
public class CfmActivityEntity extends BaseEntity {

    @Column(name = "ACTIVITY_ID")
    private Long activityId;

    @Column(name = "WO_CD")
    private String woCd;

    @Column(name = "ROUTE_CD")
    private String routeCd;

    /**
     * The Double wrapper lets a null QTY column stay null instead of becoming 0.0.
     */
    @Column(name = "QTY")
    private Double qty;

    @Column(name = "START_TS")
    private LocalDateTime startTs;

    @Column(name = "END_TS")
    private LocalDateTime endTs;

    /**
     * Only instances created in Java start at "N", so an unset code is saved as N; a loaded row
     * takes the stored value, null included.
     */
    @Column(name = "STOCK_USING_TP_CD")
    private String stockUsingTpCd = "N";

    public Long getActivityId() {
        return activityId;
    }

    public String getWoCd() {
        return woCd;
    }

    public String getRouteCd() {
        return routeCd;
    }

    public Double getQty() {
        return qty;
    }

    public LocalDateTime getStartTs() {
        return startTs;
    }

    public LocalDateTime getEndTs() {
        return endTs;
    }

    public String getStockUsingTpCd() {
        return stockUsingTpCd;
    }

    public void setActivityId(final Long activityId) {
        this.activityId = activityId;
    }

    public void setWoCd(final String woCd) {
        this.woCd = woCd;
    }

    public void setRouteCd(final String routeCd) {
        this.routeCd = routeCd;
    }

    public void setQty(final Double qty) {
        this.qty = qty;
    }

    public void setStartTs(final LocalDateTime startTs) {
        this.startTs = startTs;
    }

    public void setEndTs(final LocalDateTime endTs) {
        this.endTs = endTs;
    }

    public void setStockUsingTpCd(final String stockUsingTpCd) {
        this.stockUsingTpCd = stockUsingTpCd;
    }
}
