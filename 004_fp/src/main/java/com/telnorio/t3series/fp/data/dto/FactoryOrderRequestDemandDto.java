/*
 * Holds one plant-and-item demand row with its account, request timestamp and quantity, plus pivot
 * values for display. The date is kept both as requestTs and as separate year, month and day
 * integers, and the methods convert one form into the other. A bucket header is derived from
 * either form. Call order matters: setRequestTs and setHeaderFromBucket need year, month and day
 * set first, while setDateIntValue and setHeaderFromRequestTs need requestTs.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.util.Bucket;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDate;
import java.time.LocalDateTime;

@Getter
@Setter
@ToString
@NoArgsConstructor
@EqualsAndHashCode(of = {"versionCd", "plantCd", "plantNm", "itemCd", "itemNm", "header"})
public class FactoryOrderRequestDemandDto {

    private String          versionCd;

    private String          plantCd;

    private String          plantNm;

    private String          itemCd;

    private String          itemNm;

    private String          accountCd;

    private String          accountNm;

    private LocalDateTime   requestTs;

    private Double          requestQty;

    // The builder constructor does not assign sort, so builder-made objects also keep 1, while
    // header and the date integers stay null.
    private Integer         sort = 1;

    private String          header;

    private String          bucketString;

    private Integer         year;

    private Integer         month;

    private Integer         weekOfYear;

    private Integer         day;

    private String          analysisIndicator;

    private Double          sumQty;          // Pivot Row Values (Sum Value)

    private Object[]        pivotData;

    @Builder
    public FactoryOrderRequestDemandDto(String versionCd, String plantCd, String plantNm, String itemCd,
            String itemNm, String accountCd, String accountNm, LocalDateTime requestTs, Double requestQty, Double sumQty,
            String analysisIndicator, Object[] pivotData) {
        this.versionCd = versionCd;
        this.plantCd = plantCd;
        this.plantNm = plantNm;
        this.itemCd = itemCd;
        this.itemNm = itemNm;
        this.accountCd = accountCd;
        this.accountNm = accountNm;
        this.requestTs = requestTs;
        this.requestQty = requestQty;
        this.analysisIndicator = analysisIndicator;
        this.sumQty = sumQty;
        this.pivotData = pivotData;
    }

    public void setHeaderFromBucket(Bucket bucket) {
        // Throws if year, month or day is null (unboxing) or if they form no valid date.
        this.header = bucket.getHeader(LocalDate.of(this.year, this.month, this.day));
    }

    public void setHeaderFromRequestTs(Bucket bucket) {
        // Only the date part of requestTs is used; the time of day is ignored.
        this.header = bucket.getHeader(this.requestTs.toLocalDate());
    }

    public void setAccountCd(String accountCd) {
        if (accountCd == null) {
            accountCd = "";
        }
        this.accountCd = accountCd;
    }

    public void setAccountNm(String accountNm) {
        if (accountNm == null) {
            accountNm = "";
        }
        this.accountNm = accountNm;
    }

    // The builder constructor skips the setters, so a null can still reach this field, and the
    // getter maps it to an empty string.
    public String getAccountNm() {
        if (this.accountNm == null) {
            return "";
        }
        return this.accountNm;
    }

    public String getAccountCd() {
        if (this.accountCd == null) {
            return "";
        }
        return this.accountCd;
    }

    public void setRequestTs() {
        // The time is always midnight, so any time of day from an earlier requestTs is lost.
        this.requestTs = LocalDateTime.of(this.year, this.month, this.day, 0,0);
    }

    // Leaves weekOfYear unchanged.
    public void setDateIntValue() {
        this.year = this.requestTs.getYear();
        this.month = this.requestTs.getMonthValue();
        this.day = this.requestTs.getDayOfMonth();
    }

}
