/*
 * Holds one RESULT_ACTIVITY row, keyed through ResultActivityEntityPK by work order, item, route,
 * resource and start time, with quantity and end time as plain columns; it is also registered as a
 * Spring component named "fpResultActivityEntity". equals matches whole records with a one-second
 * tolerance on both timestamps. compareTo sorts on the key fields plus end time. toCvs writes one
 * comma-separated line. Together these let lists of rows be sorted, matched against each other and
 * written out.
 */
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
 * 실적의 Entity 클래스
 *
 * @see javax.persistence.Entity
 * @see javax.persistence.IdClass
 * @see org.springframework.stereotype.Component
 */
@Entity
@Component("fpResultActivityEntity")
@Table(name = "RESULT_ACTIVITY")
@IdClass(ResultActivityEntityPK.class)
public class ResultActivityEntity implements Comparable<ResultActivityEntity> {

    /**
     * 작업지시코드(PK)
     */
    @Id
    private String woCd;

    /**
     * 품목코드(PK)
     */
    @Id
    private String itemCd;

    /**
     * 브랜치코드(PK)
     */
    @Id
    private String routeCd;

    /**
     * 자원코드(PK)
     */
    @Id
    private String resourceCd;

    /**
     * 수량
     */
    @Column(name = "QTY")
    private Double qty = 0D;

    /**
     * 시작일시(PK)
     */
    @Id
    private LocalDateTime startTs;

    /**
     * 종료일시
     */
    @Column(name = "END_TS")
    private LocalDateTime endTs;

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

        ResultActivityEntity other = (ResultActivityEntity) obj;

        // The four codes are compared exactly, and each must be non-null on this side because
        // equals is called on it directly.
        if (!this.woCd.equals(other.woCd)) return false;
        if (!this.itemCd.equals(other.itemCd)) return false;
        if (!this.routeCd.equals(other.routeCd)) return false;
        if (!this.resourceCd.equals(other.resourceCd)) return false;

        // Timestamps match within one second either way: 10:00:00.000 against 10:00:00.900 gives
        // 900 ms and passes, while against 10:00:01.500 it gives 1500 ms and fails. Both startTs
        // values must be non-null.
        long diffInTime = Math.abs(ChronoUnit.MILLIS.between(startTs, other.startTs));
        if (diffInTime > 1000) return false;

        // The same one-second rule applies to endTs, so both end times must be set.
        diffInTime = Math.abs(ChronoUnit.MILLIS.between(endTs, other.endTs));
        if (diffInTime > 1000) return false;

        // qty uses Double.equals, so quantities must match exactly; 1.0 and 1.0000001 are
        // different.
        return qty.equals(other.qty);
    }

    /**
     * 엔티티의 대소비교를 위한 함수
     * 해당 엔티티의 전체 항목을 대소비교하기 위해서 사용됨
     *
     * @see Comparable
     * @see Comparator
     *
     * @param resultActivityEntity 대소비교할 Entity
     *
     * @return 비교한 두 엔티티의 대소비교 결과. 크면 양수, 같으면 0, 작으면 음수
     */
    @Override
    public int compareTo(ResultActivityEntity resultActivityEntity) {
        // Sort order is woCd, itemCd, routeCd, resourceCd, startTs, then endTs. qty is not
        // compared, so two rows differing only in quantity compare as 0 while equals returns
        // false. A null key throws once the comparison reaches it.
        return Comparator.comparing(ResultActivityEntity::getWoCd)
                .thenComparing(ResultActivityEntity::getItemCd)
                .thenComparing(ResultActivityEntity::getRouteCd)
                .thenComparing(ResultActivityEntity::getResourceCd)
                .thenComparing(ResultActivityEntity::getStartTs)
                .thenComparing(ResultActivityEntity::getEndTs)
                .compare(this, resultActivityEntity);
    }

    public String toCvs() {
        // Formats to whole seconds, so fractional seconds are dropped; startTs and endTs must be
        // non-null. Columns follow woCd, itemCd, routeCd, resourceCd, qty, startTs, endTs, and qty
        // prints through String.valueOf, so 5.0 becomes "5.0".
        final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        final List<String> columnValues = Arrays.asList(woCd, itemCd, routeCd, resourceCd,
                String.valueOf(qty), startTs.format(dtf), endTs.format(dtf));
        return String.join(",", columnValues);
    }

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

    public Double getQty() {
        return qty;
    }

    public LocalDateTime getStartTs() {
        return startTs;
    }

    public LocalDateTime getEndTs() {
        return endTs;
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

    public void setQty(final Double qty) {
        this.qty = qty;
    }

    public void setStartTs(final LocalDateTime startTs) {
        this.startTs = startTs;
    }

    public void setEndTs(final LocalDateTime endTs) {
        this.endTs = endTs;
    }
}
