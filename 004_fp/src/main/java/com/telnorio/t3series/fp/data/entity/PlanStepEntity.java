/*
 * Maps a TB_FP_PLAN_STEP row, a stepCd and stepNm pair on top of BaseEntity, to a JPA entity that
 * JPQL queries as fpPlanStepEntity, and its accessors copy values without checks.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpPlanStepEntity")
@Table(name = "TB_FP_PLAN_STEP")
public class PlanStepEntity extends BaseEntity {
    @Column(name = "STEP_CD")
    private String stepCd;
    @Column(name = "STEP_NM")
    private String stepNm;

    public String getStepCd() {
        return stepCd;
    }

    public String getStepNm() {
        return stepNm;
    }

    public void setStepCd(final String stepCd) {
        this.stepCd = stepCd;
    }

    public void setStepNm(final String stepNm) {
        this.stepNm = stepNm;
    }
}
