/*
 * Maps a TB_FP_CFM_STOCK_ASSIGN row that pairs an ACTIVITY_ID, the column name also used in
 * TB_FP_CFM_ACTIVITY, with a stock code, both held in plain fields with getters and setters.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries refer to this entity as fpCfmStockAssignEntity.
 */
@Entity(name = "fpCfmStockAssignEntity")
@Table(name = "TB_FP_CFM_STOCK_ASSIGN")
public class CfmStockAssignEntity extends BaseEntity {
    
    @Column(name = "ACTIVITY_ID")
    private Long activityId;

    @Column(name = "STOCK_CD")
    private String stockCd;

    public Long getActivityId() {
        return activityId;
    }

    public String getStockCd() {
        return stockCd;
    }


    public void setActivityId(final Long activityId) {
        this.activityId = activityId;
    }
    
    public void setStockCd(final String stockCd) {
        this.stockCd = stockCd;
    }
}
