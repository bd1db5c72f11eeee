/*
 * Composite key named by @IdClass on ResultStockUsageEntity, holding woCd, itemCd, stockCd and
 * usedTs. routeCd and stockWoCd are not part of it, so two usages that differ only in those fields
 * share one key. equals and hashCode use the same four fields with null-safe checks. usedTs must
 * match exactly here, unlike the one-second tolerance in the entity's equals.
 */
package com.telnorio.t3series.fp.example.entity;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;

public class ResultStockUsageEntityPK implements Serializable {

    private static final long serialVersionUID = -3588170069365566095L;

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
     * 자재코드(PK)
     */
    @Column(name = "STOCK_CD")
    private String stockCd;

    /**
     * 사용시간(PK)
     */
    @Column(name = "USED_TS")
    private LocalDateTime usedTs;

    public String getWoCd() {
        return woCd;
    }

    public String getItemCd() {
        return itemCd;
    }

    public String getStockCd() {
        return stockCd;
    }

    public LocalDateTime getUsedTs() {
        return usedTs;
    }

    public void setWoCd(final String woCd) {
        this.woCd = woCd;
    }

    public void setItemCd(final String itemCd) {
        this.itemCd = itemCd;
    }

    public void setStockCd(final String stockCd) {
        this.stockCd = stockCd;
    }

    public void setUsedTs(final LocalDateTime usedTs) {
        this.usedTs = usedTs;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ResultStockUsageEntityPK)) return false;
        final ResultStockUsageEntityPK other = (ResultStockUsageEntityPK) o;
        // Checks the other side's canEqual too, so a subclass that narrows it cannot be equal to
        // this type in one direction only.
        if (!other.canEqual((Object) this)) return false;
        final Object this$woCd = this.getWoCd();
        final Object other$woCd = other.getWoCd();
        if (this$woCd == null ? other$woCd != null : !this$woCd.equals(other$woCd)) return false;
        final Object this$itemCd = this.getItemCd();
        final Object other$itemCd = other.getItemCd();
        if (this$itemCd == null ? other$itemCd != null : !this$itemCd.equals(other$itemCd)) return false;
        final Object this$stockCd = this.getStockCd();
        final Object other$stockCd = other.getStockCd();
        // stockCd is compared exactly as given; generated stock codes get no special treatment
        // here, unlike in the entity's equals.
        if (this$stockCd == null ? other$stockCd != null : !this$stockCd.equals(other$stockCd)) return false;
        final Object this$usedTs = this.getUsedTs();
        final Object other$usedTs = other.getUsedTs();
        if (this$usedTs == null ? other$usedTs != null : !this$usedTs.equals(other$usedTs)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ResultStockUsageEntityPK;
    }

    @Override
    public int hashCode() {
        // Same scheme as the activity key, over four fields: result*59 + fieldHash, with 43 for
        // null. With all fields null this gives 102, 6061, 357642, 21100921.
        final int PRIME = 59;
        int result = 1;
        final Object $woCd = this.getWoCd();
        result = result * PRIME + ($woCd == null ? 43 : $woCd.hashCode());
        final Object $itemCd = this.getItemCd();
        result = result * PRIME + ($itemCd == null ? 43 : $itemCd.hashCode());
        final Object $stockCd = this.getStockCd();
        result = result * PRIME + ($stockCd == null ? 43 : $stockCd.hashCode());
        final Object $usedTs = this.getUsedTs();
        result = result * PRIME + ($usedTs == null ? 43 : $usedTs.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the four key values; null fields show as "null".
        return "ResultStockUsageEntityPK(woCd=" + this.getWoCd() + ", itemCd=" + this.getItemCd() + ", stockCd=" + this.getStockCd() + ", usedTs=" + this.getUsedTs() + ")";
    }
}
