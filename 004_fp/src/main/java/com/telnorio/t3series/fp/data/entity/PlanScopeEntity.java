/*
 * Maps a TB_FP_PLAN_SCOPE row to a JPA entity extending BaseEntity. It holds a scope name, an
 * engine scheme, host and port, a seq value and free description text, and its accessors only copy
 * fields.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL refers to this type by the name fpPlanScopeEntity, not by the class name.
 */
@Entity(name="fpPlanScopeEntity")
@Table(name = "TB_FP_PLAN_SCOPE")
public class PlanScopeEntity extends BaseEntity {
    @Column(name = "PLAN_SCOPE_NM")
    private String planScopeNm;
    /**
     * Scheme, host and port are kept as three separate columns, and nothing here joins them into
     * an address or checks the port range.
     */
    @Column(name = "ENGINE_SCHEME")
    private String engineScheme;
    @Column(name = "ENGINE_HOST")
    private String engineHost;
    /**
     * This is an Integer, so a missing port reads as null, and a caller that unboxes it gets a
     * NullPointerException.
     */
    @Column(name = "ENGINE_PORT")
    private Integer enginePort;
    /**
     * seq is a Long copied as is, and this class applies no ordering or uniqueness to it.
     */
    @Column(name = "SEQ")
    private Long seq;
    @Column(name = "DESC_TXT")
    private String descTxt;

    public String getPlanScopeNm() {
        return planScopeNm;
    }

    public String getEngineScheme() {
        return engineScheme;
    }

    public String getEngineHost() {
        return engineHost;
    }

    public Integer getEnginePort() {
        return enginePort;
    }

    public Long getSeq() {
        return seq;
    }

    public String getDescTxt() {
        return descTxt;
    }

    public void setPlanScopeNm(final String planScopeNm) {
        this.planScopeNm = planScopeNm;
    }

    public void setEngineScheme(final String engineScheme) {
        this.engineScheme = engineScheme;
    }

    public void setEngineHost(final String engineHost) {
        this.engineHost = engineHost;
    }

    public void setEnginePort(final Integer enginePort) {
        this.enginePort = enginePort;
    }

    public void setSeq(final Long seq) {
        this.seq = seq;
    }

    public void setDescTxt(final String descTxt) {
        this.descTxt = descTxt;
    }
}
