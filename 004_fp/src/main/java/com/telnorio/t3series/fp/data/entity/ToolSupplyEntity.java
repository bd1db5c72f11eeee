/*
 * Maps a row of TB_FP_TOOL_SUPPLY, named fpToolSupplyEntity in JPQL, to a tool resource code, a
 * LocalDateTime and a count, exposed through plain getters and setters.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpToolSupplyEntity")
@Table(name = "TB_FP_TOOL_SUPPLY")
public class ToolSupplyEntity extends BaseEntity {

    @Column(name = "TOOL_RESOURCE_CD")
    private String toolResourceCd;

    @Column(name = "SUPPLY_TS")
    private LocalDateTime supplyTs;

    /**
     * supplyCnt is a whole-number Long, unlike the Double quantities in the other entities. It has
     * no default, so it is null until set or loaded.
     */
    @Column(name = "SUPPLY_CNT")
    private Long supplyCnt;


    public String getToolResourceCd() {
        return toolResourceCd;
    }

    public LocalDateTime getSupplyTs() {
        return supplyTs;
    }

    public Long getSupplyCnt() {
        return supplyCnt;
    }

    public void setToolResourceCd(String toolResourceCd) {
        this.toolResourceCd = toolResourceCd;
    }

    public void setSupplyTs(LocalDateTime supplyTs) {
        this.supplyTs = supplyTs;
    }

    public void setSupplyCnt(Long supplyCnt) {
        this.supplyCnt = supplyCnt;
    }
}
