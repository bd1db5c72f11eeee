package com.telnorio.t3series.fp.example.entity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.springframework.stereotype.Component;

/**
 * 자재 사용의 Entity 클래스
 *
 * @see javax.persistence.Entity
 * @see javax.persistence.IdClass
 * @see org.springframework.stereotype.Component
 */
@Entity
@Component("fpResultStockUsageEntity")
@Table(name = "RESULT_STOCK_USAGE")
@IdClass(ResultStockUsageEntityPK.class)
public class ResultStockUsageEntity implements Comparable<ResultStockUsageEntity> {

    /**
     * 작업지시코드(PK)
     */
    @Id
    private String woCd;

    /**
     * 브랜치코드
     */
    @Column(name = "ROUTE_CD")
    private String routeCd;

    /**
     * 품목코드(PK)
     */
    @Id
    private String itemCd;

    /**
     * 자재코드(PK)
     */
    @Id
    private String stockCd;

    /**
     * 자재작업지시코드
     * 공정재고 자재를 소비할 경우 어떤 작업지시에서 생성된 재고를 소비했는지 연계
     */
    @Column(name = "STOCK_WO_CD")
    private String stockWoCd;

    /**
     * 사용량
     */
    @Column(name = "USED_QTY")
    private Double usedQty = 0D;

    /**
     * 사용일시(PK)
     */
    @Id
    @Column(name = "USED_TS")
    private LocalDateTime usedTs;

    /**
     * Returns an empty string for null so that compareTo, which compares on this getter, never
     * meets a null key. toCvs applies the same mapping.
     */
    public String getStockWoCd() {
        return stockWoCd == null ? "" : stockWoCd;
    }

    /**
     * 엔티티의 비교를 위한 함수
     * 해당 엔티티의 전체 항목을 재비교하기 위해서 사용됨
     *
     * @see Object
     * @see ChronoUnit
     *
     * @param obj 비교할 Entity
     *
     * @return 비교한 두 엔티티의 결과. 동일하면 true 아니면 false
     *
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ResultStockUsageEntity other = (ResultStockUsageEntity) obj;

        // woCd and itemCd of this entity must be non-null. routeCd takes no part in the
        // comparison.
        if (!woCd.equals(other.woCd)) return false;
        if (!itemCd.equals(other.itemCd)) return false;
        // stockCd and stockWoCd are checked only when stockCd is not a generated code; stockWoCd
        // only when this side's is set. A null stockWoCd here matches any other value. stockCd
        // must be non-null because isGenerateStockCd reads it.
        if (!this.isGenerateStockCd() && !stockCd.equals(other.stockCd)) return false;
        if (!this.isGenerateStockCd() && stockWoCd != null && !stockWoCd.equals(other.stockWoCd)) return false;

        // Use times within 1000 ms count as equal, and both usedTs values must be non-null.
        long diffInTime = Math.abs(ChronoUnit.MILLIS.between(usedTs, other.usedTs));
        if (diffInTime > 1000) return false;

        // usedQty must match exactly, with no tolerance.
        return usedQty.equals(other.usedQty);
    }

    /**
     * 엔티티의 대소비교를 위한 함수
     * 해당 엔티티의 전체 항목을 대소비교하기 위해서 사용됨
     *
     * @see Comparable
     * @see Comparator
     *
     * @param resultStockUsageEntity 대소비교할 Entity
     *
     * @return 비교한 두 엔티티의 대소비교 결과. 크면 양수, 같으면 0, 작으면 음수
     */
    @Override
    public int compareTo(ResultStockUsageEntity resultStockUsageEntity) {
        // Orders by woCd, itemCd, usedTs, usedQty, then stockWoCd, where null stockWoCd sorts as
        // "". stockCd and routeCd take no part. thenComparingDouble unboxes usedQty, so a null
        // quantity throws.
        return Comparator.comparing(ResultStockUsageEntity::getWoCd)
                .thenComparing(ResultStockUsageEntity::getItemCd)
                .thenComparing(ResultStockUsageEntity::getUsedTs)
                .thenComparingDouble(ResultStockUsageEntity::getUsedQty)
                .thenComparing(ResultStockUsageEntity::getStockWoCd)
                .compare(this, resultStockUsageEntity);
    }

    /**
     * 자동 생성된 자재코드인지 여부
     * "SP#"로 시작하거나, "_"로 나눈 세 부분 중 가운데 값이 정해진 유형 코드이면 true
     */
    private boolean isGenerateStockCd () {
        // Examples: "A_WP_01" gives three parts with middle "WP" and returns true. "_WP_1" also
        // gives three parts, the first empty, and returns true. "A_WP_" gives only two parts,
        // because split drops trailing empty strings, and returns false.
        if (stockCd.startsWith("SP#")) return true;

        final String[] splitValues = stockCd.split("_");
        if (splitValues.length != 3) return false;

        // The middle part must match one of the listed codes exactly, case included.
        return Arrays.asList("XI", "SP", "PM", "WP", "BP", "OP").contains(splitValues[1]);
    }

    /**
     * Columns are woCd, routeCd, itemCd, stockCd, stockWoCd, usedQty and usedTs, in that order. A
     * null stockWoCd becomes empty, other null codes print "null", and usedTs keeps whole seconds
     * only.
     */
    public String toCvs() {
        final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        final List<String> columnValues = Arrays.asList(woCd, routeCd, itemCd, stockCd,
            stockWoCd == null ? "" : stockWoCd,
            String.valueOf(usedQty), usedTs.format(dtf));
        return String.join(",", columnValues);
    }

    public String getWoCd() {
        return woCd;
    }

    public String getRouteCd() {
        return routeCd;
    }

    public String getItemCd() {
        return itemCd;
    }

    public String getStockCd() {
        return stockCd;
    }

    public Double getUsedQty() {
        return usedQty;
    }

    public LocalDateTime getUsedTs() {
        return usedTs;
    }

    public void setWoCd(final String woCd) {
        this.woCd = woCd;
    }

    public void setRouteCd(final String routeCd) {
        this.routeCd = routeCd;
    }

    public void setItemCd(final String itemCd) {
        this.itemCd = itemCd;
    }

    public void setStockCd(final String stockCd) {
        this.stockCd = stockCd;
    }

    public void setStockWoCd(final String stockWoCd) {
        this.stockWoCd = stockWoCd;
    }

    public void setUsedQty(final Double usedQty) {
        this.usedQty = usedQty;
    }

    public void setUsedTs(final LocalDateTime usedTs) {
        this.usedTs = usedTs;
    }
}
