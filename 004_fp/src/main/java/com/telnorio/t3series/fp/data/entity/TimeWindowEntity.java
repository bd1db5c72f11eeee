/*
 * Maps a row of TB_FP_TIME_WINDOW, named fpTimeWindowEntity in JPQL, holding three route codes and
 * a numeric time with its unit; the accessors only store and return fields.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpTimeWindowEntity")
@Table(name = "TB_FP_TIME_WINDOW")
public class TimeWindowEntity extends BaseEntity {

    @Column(name = "PREV_ROUTE_CD")
    private String prevRouteCd;

    @Column(name = "NEXT_ROUTE_CD")
    private String nextRouteCd;

    @Column(name = "NECK_ROUTE_CD")
    private String neckRouteCd;

    /**
     * constraintTime carries no unit of its own and must be read together with timeUom, because
     * the same number means a different span under a different unit. No conversion happens here,
     * and the field is a nullable Double with no default.
     */
    @Column(name = "CONSTRAINT_TIME")
    private Double constraintTime;

    @Column(name = "TIME_UOM")
    private String timeUom;


    public String getPrevRouteCd() {
        return prevRouteCd;
    }

    public String getNextRouteCd() {
        return nextRouteCd;
    }

    public String getNeckRouteCd() {
        return neckRouteCd;
    }

    public Double getConstraintTime() {
        return constraintTime;
    }

    public String getTimeUom() {
        return timeUom;
    }

    public void setPrevRouteCd(String prevRouteCd) {
        this.prevRouteCd = prevRouteCd;
    }

    public void setNextRouteCd(String nextRouteCd) {
        this.nextRouteCd = nextRouteCd;
    }

    public void setNeckRouteCd(String neckRouteCd) {
        this.neckRouteCd = neckRouteCd;
    }

    public void setConstraintTime(Double constraintTime) {
        this.constraintTime = constraintTime;
    }

    public void setTimeUom(String timeUom) {
        this.timeUom = timeUom;
    }
}
