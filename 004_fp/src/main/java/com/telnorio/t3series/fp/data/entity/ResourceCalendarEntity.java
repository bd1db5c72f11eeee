/*
 * JPA entity mapped to TB_FP_RESOURCE_CALENDAR. Each row holds one time span, from startTs to
 * endTs, with a description for a resource code; id, plan scope and audit fields come from
 * BaseEntity.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL must refer to this entity as fpResourceCalendarEntity, not by its simple class name.
 */
@Entity(name = "fpResourceCalendarEntity")
@Table(name = "TB_FP_RESOURCE_CALENDAR")
public class ResourceCalendarEntity extends BaseEntity {
    /**
     * A plain code column with no relation mapping, so queries match the resource by value.
     */
    @Column(name = "RESOURCE_CD")
    private String resourceCd;

    // 시작시간
    @Column(name = "START_TS")
    private LocalDateTime startTs;

    // 종료시간
    @Column(name = "END_TS")
    private LocalDateTime endTs;

    @Column(name = "DESC_TXT")
    private String descTxt;


    public String getResourceCd() {
        return this.resourceCd;
    }

    public LocalDateTime getStartTs() {
        return this.startTs;
    }

    public LocalDateTime getEndTs() {
        return this.endTs;
    }

    public String getDescTxt() {
        return this.descTxt;
    }

    public void setResourceCd(final String resourceCd) {
        this.resourceCd = resourceCd;
    }

    /**
     * Setters accept any value, including null, and nothing here checks that endTs lies after
     * startTs.
     */
    public void setStartTs(final LocalDateTime startTs) {
        this.startTs = startTs;
    }

    public void setEndTs(final LocalDateTime endTs) {
        this.endTs = endTs;
    }

    public void setDescTxt(final String descTxt) {
        this.descTxt = descTxt;
    }
}
