/*
 * Maps a TB_FP_PRODTN_LIMIT row to a JPA entity holding a limit code, period, type, value,
 * resourceCd and priority on top of BaseEntity. Only limitTpCd has logic, which keeps "Q" in place
 * of a null or blank type.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpProdtnLimitEntity")
@Table(name = "TB_FP_PRODTN_LIMIT")
public class ProdtnLimitEntity extends BaseEntity {
    @Column(name = "PRODTN_LIMIT_CD")
    private String prodtnLimitCd;
    @Column(name = "PERIOD_CD")
    private String periodCd;
    /**
     * "Q" is the default for new instances and also the fallback that both accessors use.
     */
    @Column(name = "LIMIT_TP_CD")
    private String limitTpCd = "Q";
    /**
     * This is a Double with no default, so a new instance has a null limit until setLimitVal is
     * called.
     */
    @Column(name = "LIMIT_VAL")
    private Double limitVal;
    @Column(name = "RESOURCE_CD")
    private String resourceCd;
    /**
     * Priority defaults to 1 for new instances, but setPriority accepts null.
     */
    @Column(name = "PRIORITY")
    private Long priority = 1L;

    /**
     * The getter repeats the setter's check, so a null or blank value put in the field by any
     * other path, such as loading the row, still reads as "Q". Non-blank values come back
     * untrimmed, so " X " stays " X ".
     */
    public String getLimitTpCd() {
        return limitTpCd == null || limitTpCd.trim().isEmpty() ? "Q" : limitTpCd;
    }

    public void setLimitTpCd(String limitTpCd) {
        // trim() makes whitespace-only input count as blank, so setLimitTpCd("   ") stores "Q".
        if (limitTpCd == null || limitTpCd.trim().isEmpty()) {
            this.limitTpCd = "Q";
        } else {
            this.limitTpCd = limitTpCd;
        }
    }

    public String getProdtnLimitCd() {
        return prodtnLimitCd;
    }

    public String getPeriodCd() {
        return periodCd;
    }

    public Double getLimitVal() {
        return limitVal;
    }

    public String getResourceCd() {
        return resourceCd;
    }

    public Long getPriority() {
        return priority;
    }

    public void setProdtnLimitCd(final String prodtnLimitCd) {
        this.prodtnLimitCd = prodtnLimitCd;
    }

    public void setPeriodCd(final String periodCd) {
        this.periodCd = periodCd;
    }

    public void setLimitVal(final Double limitVal) {
        this.limitVal = limitVal;
    }

    public void setResourceCd(final String resourceCd) {
        this.resourceCd = resourceCd;
    }

    public void setPriority(final Long priority) {
        this.priority = priority;
    }
}
