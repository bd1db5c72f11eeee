/*
 * Maps one row of TB_FP_BOD_CALENDAR to a JPA entity pairing a BOD_CD with a PERIOD_CD, both plain
 * strings set and read without checks.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpBodCalendarEntity")
@Table(name = "TB_FP_BOD_CALENDAR")
public class BodCalendarEntity extends BaseEntity {
    @Column(name = "BOD_CD")
    private String bodCd;

    @Column(name = "PERIOD_CD")
    private String periodCd;

    public String getBodCd() {
        return bodCd;
    }

    public String getPeriodCd() {
        return periodCd;
    }

    public void setBodCd(final String bodCd) {
        this.bodCd = bodCd;
    }

    public void setPeriodCd(final String periodCd) {
        this.periodCd = periodCd;
    }
}
