/*
 * Composite key named by @IdClass on ResultActivityEntity. It carries the five key values woCd,
 * itemCd, routeCd, resourceCd and startTs with their column names, and is Serializable as JPA
 * requires of id classes. equals and hashCode cover the same five fields with null-safe checks, so
 * keys with equal fields land in the same hash bucket and compare equal. Unlike the entity's own
 * equals, startTs here must match exactly, with no one-second tolerance.
 */
package com.telnorio.t3series.fp.example.entity;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;

/**
 * 실적의 Entity 클래스의 PK를 정의하는 클래스
 *
 * @see javax.persistence.IdClass
 */
public class ResultActivityEntityPK implements Serializable {

    /**
     * Fixed stream version, so serialized keys keep the same class identity across builds as long
     * as their fields stay compatible.
     */
    private static final long serialVersionUID = -5547763352665883851L;

    /**
     * 작업지시코드(PK)
     */
    @Column(name = "WO_CD")
    private String woCd;

    /**
     * 품목코드(PK)
     */
    @Column(name = "ITEM_CD")
    private String itemCd;

    /**
     * 브랜치코드(PK)
     */
    @Column(name = "ROUTE_CD")
    private String routeCd;

    /**
     * 자원코드(PK)
     */
    @Column(name = "RESOURCE_CD")
    private String resourceCd;

    /**
     * 시작일시(PK)
     */
    @Column(name = "START_TS")
    private LocalDateTime startTs;

    public String getWoCd() {
        return woCd;
    }

    public String getItemCd() {
        return itemCd;
    }

    public String getRouteCd() {
        return routeCd;
    }

    public String getResourceCd() {
        return resourceCd;
    }

    public LocalDateTime getStartTs() {
        return startTs;
    }

    public void setWoCd(final String woCd) {
        this.woCd = woCd;
    }

    public void setItemCd(final String itemCd) {
        this.itemCd = itemCd;
    }

    public void setRouteCd(final String routeCd) {
        this.routeCd = routeCd;
    }

    public void setResourceCd(final String resourceCd) {
        this.resourceCd = resourceCd;
    }

    public void setStartTs(final LocalDateTime startTs) {
        this.startTs = startTs;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ResultActivityEntityPK)) return false;
        final ResultActivityEntityPK other = (ResultActivityEntityPK) o;
        // Also asks the other side's canEqual, so a subclass that narrows it cannot be equal to
        // this type in one direction only.
        if (!other.canEqual((Object) this)) return false;
        final Object this$woCd = this.getWoCd();
        final Object other$woCd = other.getWoCd();
        // A null field equals only another null, so comparing partly filled keys never throws.
        if (this$woCd == null ? other$woCd != null : !this$woCd.equals(other$woCd)) return false;
        final Object this$itemCd = this.getItemCd();
        final Object other$itemCd = other.getItemCd();
        if (this$itemCd == null ? other$itemCd != null : !this$itemCd.equals(other$itemCd)) return false;
        final Object this$routeCd = this.getRouteCd();
        final Object other$routeCd = other.getRouteCd();
        if (this$routeCd == null ? other$routeCd != null : !this$routeCd.equals(other$routeCd)) return false;
        final Object this$resourceCd = this.getResourceCd();
        final Object other$resourceCd = other.getResourceCd();
        if (this$resourceCd == null ? other$resourceCd != null : !this$resourceCd.equals(other$resourceCd))
            return false;
        final Object this$startTs = this.getStartTs();
        final Object other$startTs = other.getStartTs();
        if (this$startTs == null ? other$startTs != null : !this$startTs.equals(other$startTs)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ResultActivityEntityPK;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order as result*59 + fieldHash, using 43 for null. With every field
        // null the steps run 102, 6061, 357642, 21100921 and end at 1244954382. Real string hashes
        // overflow the product, and int arithmetic wraps; equal keys still give equal hashes.
        final int PRIME = 59;
        int result = 1;
        final Object $woCd = this.getWoCd();
        result = result * PRIME + ($woCd == null ? 43 : $woCd.hashCode());
        final Object $itemCd = this.getItemCd();
        result = result * PRIME + ($itemCd == null ? 43 : $itemCd.hashCode());
        final Object $routeCd = this.getRouteCd();
        result = result * PRIME + ($routeCd == null ? 43 : $routeCd.hashCode());
        final Object $resourceCd = this.getResourceCd();
        result = result * PRIME + ($resourceCd == null ? 43 : $resourceCd.hashCode());
        final Object $startTs = this.getStartTs();
        result = result * PRIME + ($startTs == null ? 43 : $startTs.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists all five key values for logs; null fields print as "null".
        return "ResultActivityEntityPK(woCd=" + this.getWoCd() + ", itemCd=" + this.getItemCd() + ", routeCd=" + this.getRouteCd() + ", resourceCd=" + this.getResourceCd() + ", startTs=" + this.getStartTs() + ")";
    }
}
