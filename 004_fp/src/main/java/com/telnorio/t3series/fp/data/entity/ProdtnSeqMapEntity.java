/*
 * Maps a TB_FP_PRODTN_SEQ_MAP row to a JPA entity that links a prevInventoryCd to a
 * nextInventoryCd under one resourceCd, with an lvVal number, on top of BaseEntity. Its accessors
 * copy values as is.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpProdtnSeqMapEntity")
@Table(name = "TB_FP_PRODTN_SEQ_MAP")
public class ProdtnSeqMapEntity extends BaseEntity {
    @Column(name = "RESOURCE_CD")
    private String resourceCd;
    /**
     * Nothing here stops prevInventoryCd and nextInventoryCd from being equal or null, or prevents
     * duplicate pairs for the same resource.
     */
    @Column(name = "PREV_INVENTORY_CD")
    private String prevInventoryCd;
    @Column(name = "NEXT_INVENTORY_CD")
    private String nextInventoryCd;
    /**
     * This is a Long with no default, so lvVal stays null until it is set.
     */
    @Column(name = "LV_VAL")
    private Long lvVal;

    public String getResourceCd() {
        return resourceCd;
    }

    public String getPrevInventoryCd() {
        return prevInventoryCd;
    }

    public String getNextInventoryCd() {
        return nextInventoryCd;
    }

    public Long getLvVal() {
        return lvVal;
    }

    public void setResourceCd(final String resourceCd) {
        this.resourceCd = resourceCd;
    }

    public void setPrevInventoryCd(final String prevInventoryCd) {
        this.prevInventoryCd = prevInventoryCd;
    }

    public void setNextInventoryCd(final String nextInventoryCd) {
        this.nextInventoryCd = nextInventoryCd;
    }

    public void setLvVal(final Long lvVal) {
        this.lvVal = lvVal;
    }
}
