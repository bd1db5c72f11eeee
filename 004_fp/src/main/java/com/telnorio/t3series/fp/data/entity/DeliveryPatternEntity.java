/*
 * Maps a TB_FP_DELIVERY_PATTERN row with a bod code, a delivery start time and apply start and end
 * timestamps, each exposed through a plain getter and setter. All three times are full
 * LocalDateTime values.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpDeliveryPatternEntity")
@Table(name = "TB_FP_DELIVERY_PATTERN")
public class DeliveryPatternEntity extends BaseEntity {

    @Column(name = "BOD_CD")
    private String bodCd;

    /**
     * Although the name ends in Tm, the field is a LocalDateTime, so it carries a date as well as
     * a time of day.
     */
    @Column(name = "DELIVERY_START_TM")
    private LocalDateTime deliveryStartTm;

    /**
     * Apply start and end are independent fields; nothing here relates them to each other or to
     * deliveryStartTm, so callers must keep any ordering.
     */
    @Column(name = "APPLY_START_TS")
    private LocalDateTime applyStartTs;

    @Column(name = "APPLY_END_TS")
    private LocalDateTime applyEndTs;

    public String getBodCd() {
        return bodCd;
    }

    public LocalDateTime getDeliveryStartTm() {
        return deliveryStartTm;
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

    public void setDeliveryStartTm(final LocalDateTime deliveryStartTm) {
        this.deliveryStartTm = deliveryStartTm;
    }

    public void setApplyStartTs(final LocalDateTime applyStartTs) {
        this.applyStartTs = applyStartTs;
    }

    public void setApplyEndTs(final LocalDateTime applyEndTs) {
        this.applyEndTs = applyEndTs;
    }

}
