/*
 * JPA entity mapped to TB_FP_RESOURCE. It holds one resource's code, name, stage, calendar code,
 * display settings, tool and batch flags, jc time values and planning level. Most fields start
 * with a value on construction, and setDefaultValue refills seven of them before the first insert
 * if they were set to null. Boolean flags and the display color pass through attribute converters
 * on their way to and from the table.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;
import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;
import com.telnorio.t3series.fp.util.converter.ColorConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;

/**
 * The explicit entity name, not the simple class name, is what JPQL queries must use.
 */
@Entity(name = "fpResourceEntity")
@Table(name = "TB_FP_RESOURCE")
public class ResourceEntity extends BaseEntity {
    @Column(name = "RESOURCE_CD")
    private String resourceCd;

    @Column(name = "RESOURCE_NM")
    private String resourceNm;

    @Column(name = "STAGE_CD")
    private String stageCd;

    @Column(name = "CALENDAR_CD")
    private String calendarCd;

    /**
     * Stored through ColorConverter instead of being written as is. The initial "1" applies only
     * to objects created with new, because loading a row overwrites it.
     */
    @Column(name = "DISPLAY_COLOR")
    @Convert(converter = ColorConverter.class)
    private String displayColor = "1";

    /**
     * Starts at 1 for new objects. setDefaultValue does not refill it, so a null set before insert
     * stays null.
     */
    @Column(name = "DISPLAY_SEQ")
    private Long displaySeq = 1L;

    /**
     * Converted by BooleanToCharConverterDefaultY rather than mapped as a native boolean. A null
     * set before insert is not restored by setDefaultValue.
     */
    @Column(name = "LOAD_YN")
    @Convert(converter = BooleanToCharConverterDefaultY.class)
    private Boolean loadYn = Boolean.TRUE;

    @Column(name = "TOOL_RESOURCE_YN")
    @Convert(converter = BooleanToCharConverterDefaultN.class)
    private Boolean toolResourceYn = Boolean.FALSE;

    /**
     * Starts at 1 on construction, but a null set before the first insert is replaced with 0, not
     * 1, in setDefaultValue.
     */
    @Column(name = "TOOL_CNT")
    private Long toolCnt = 1L;

    @Column(name = "FIFO_TP_CD")
    private String fifoTpCd;

    // for jc time
    @Column(name = "JC_TIME")
    private Long jcTime = 0L;

    /**
     * routeJcTime and routeGrpJcTime both start at 0 and are reset to 0 before insert if null, so
     * a newly persisted row never holds null in them.
     */
    @Column(name = "ROUTE_JC_TIME")
    private Long routeJcTime = 0L;

    @Column(name = "ROUTE_GRP_JC_TIME")
    private Long routeGrpJcTime = 0L;



    /**
     * Initialized to "Y", and setDefaultValue restores "Y" if it was cleared before insert.
     */
    @Column(name = "JC_DIVIDE_TP_CD")
    private String jcDivideTpCd = "Y";

    @Column(name = "TIME_UOM")
    private String timeUom;

    // for virtual resource count
    @Column(name = "VIRTUAL_RESOURCE_CNT")
    private Long virtualResourceCnt = 1L;

    /**
     * Uses the same converter as toolResourceYn and is reset to false before insert if null.
     */
    @Column(name = "BATCH_RESOURCE_YN")
    @Convert(converter = BooleanToCharConverterDefaultN.class)
    private Boolean batchResourceYn = Boolean.FALSE;

    /**
     * Starts at "A" but has no refill in setDefaultValue, so clearing it leaves the column null.
     */
    @Column(name = "PLAN_LVL_TP_CD")
    private String planLvlTpCd = "A";

    @Column(name = "DESC_TXT")
    private String descTxt;


    /**
     * JPA calls this before the entity is first persisted, not before updates. A null set on an
     * entity that is already stored is therefore written as null. Only toolResourceYn, toolCnt,
     * jcTime, routeJcTime, routeGrpJcTime, jcDivideTpCd and batchResourceYn are checked; the other
     * defaulted fields are left as they are.
     */
    @PrePersist
    public void setDefaultValue(){
        // Each check fills only a null, so a value set by the caller is kept. For example, jcTime
        // set to 30 stays 30, while jcTime set to null becomes 0.
        if (this.toolResourceYn == null) {
            this.toolResourceYn = false;
        }
        if (this.toolCnt == null) {
            this.toolCnt = 0l;
        }
        if (this.jcTime == null) {
            this.jcTime = 0l;
        }
        if (this.routeJcTime == null) {
            this.routeJcTime = 0l;
        }
        if (this.routeGrpJcTime == null) {
            this.routeGrpJcTime = 0l;
        }

        if (this.jcDivideTpCd == null) {
            this.jcDivideTpCd = "Y";
        }

        if (this.batchResourceYn == null) {
            this.batchResourceYn = false;
        }
    }
    /**
     * Getters return wrapper types. A row loaded with a null column yields null, and unboxing it,
     * for example getDisplaySeq() into a long, throws a NullPointerException.
     */
    public String getResourceCd() {
        return this.resourceCd;
    }

    public String getResourceNm() {
        return this.resourceNm;
    }

    public String getStageCd() {
        return this.stageCd;
    }

    public String getCalendarCd() {
        return this.calendarCd;
    }

    public String getDisplayColor() {
        return this.displayColor;
    }

    public Long getDisplaySeq() {
        return this.displaySeq;
    }

    public Boolean getLoadYn() {
        return this.loadYn;
    }

    public Boolean getToolResourceYn() {
        return this.toolResourceYn;
    }

    public Long getToolCnt() {
        return this.toolCnt;
    }

    public String getFifoTpCd() {
        return this.fifoTpCd;
    }

    public Long getJcTime() {
        return this.jcTime;
    }

    public Long getRouteJcTime() {
        return this.routeJcTime;
    }

    public Long getRouteGrpJcTime() {
        return this.routeGrpJcTime;
    }

    public String getJcDivideTpCd() {
        return this.jcDivideTpCd;
    }

    public String getTimeUom() {
        return this.timeUom;
    }

    public Long getVirtualResourceCnt() {
        return this.virtualResourceCnt;
    }

    public Boolean getBatchResourceYn() {
        return this.batchResourceYn;
    }

    public String getPlanLvlTpCd() {
        return this.planLvlTpCd;
    }

    public String getDescTxt() {
        return this.descTxt;
    }

    public void setResourceCd(final String resourceCd) {
        this.resourceCd = resourceCd;
    }

    public void setResourceNm(final String resourceNm) {
        this.resourceNm = resourceNm;
    }

    public void setStageCd(final String stageCd) {
        this.stageCd = stageCd;
    }

    public void setCalendarCd(final String calendarCd) {
        this.calendarCd = calendarCd;
    }

    public void setDisplayColor(final String displayColor) {
        this.displayColor = displayColor;
    }

    public void setDisplaySeq(final Long displaySeq) {
        this.displaySeq = displaySeq;
    }

    public void setLoadYn(final Boolean loadYn) {
        this.loadYn = loadYn;
    }

    public void setToolResourceYn(final Boolean toolResourceYn) {
        this.toolResourceYn = toolResourceYn;
    }

    public void setToolCnt(final Long toolCnt) {
        this.toolCnt = toolCnt;
    }

    public void setFifoTpCd(final String fifoTpCd) {
        this.fifoTpCd = fifoTpCd;
    }

    public void setJcTime(final Long jcTime) {
        this.jcTime = jcTime;
    }

    public void setRouteJcTime(final Long routeJcTime) {
        this.routeJcTime = routeJcTime;
    }

    public void setRouteGrpJcTime(final Long routeGrpJcTime) {
        this.routeGrpJcTime = routeGrpJcTime;
    }

    public void setJcDivideTpCd(final String jcDivideTpCd) {
        this.jcDivideTpCd = jcDivideTpCd;
    }

    public void setTimeUom(final String timeUom) {
        this.timeUom = timeUom;
    }

    public void setVirtualResourceCnt(final Long virtualResourceCnt) {
        this.virtualResourceCnt = virtualResourceCnt;
    }

    public void setBatchResourceYn(final Boolean batchResourceYn) {
        this.batchResourceYn = batchResourceYn;
    }

    public void setPlanLvlTpCd(final String planLvlTpCd) {
        this.planLvlTpCd = planLvlTpCd;
    }

    public void setDescTxt(final String descTxt) {
        this.descTxt = descTxt;
    }
}
