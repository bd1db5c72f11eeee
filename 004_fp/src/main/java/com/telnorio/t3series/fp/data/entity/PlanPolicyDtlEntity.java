/*
 * Maps one detail row of a plan policy in TB_FP_PLAN_POLICY_DTL, holding a policy code, a category
 * code, an item sequence and an item value. The item value passes through NullStringConverter on
 * its way to and from the column, while the other fields map directly.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.NullStringConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 계획 정책 상세 엔티티
 */
@Entity(name = "fpPlanPolicyDtlEntity")
@Table(name = "TB_FP_PLAN_POLICY_DTL")
public class PlanPolicyDtlEntity extends BaseEntity {

    @Column(name = "POLICY_CD")
    private String policyCd;

    @Column(name = "CATEGORY_CD")
    private String categoryCd;

    /**
     * Boxed Long, so the sequence can be null.
     */
    @Column(name = "ITEM_SEQ")
    private Long itemSeq;

    /**
     * The converter runs on both write and read, so getItemVal returns the converted value rather
     * than the raw column contents.
     */
    @Convert(converter = NullStringConverter.class)
    @Column(name = "ITEM_VAL")
    private String itemVal;

    public String getPolicyCd() { return this.policyCd; }
    public String getCategoryCd() { return this.categoryCd; }
    public Long getItemSeq() { return this.itemSeq; }
    public String getItemVal() { return this.itemVal; }

    public void setPolicyCd(final String policyCd) { this.policyCd = policyCd; }
    public void setCategoryCd(final String categoryCd) { this.categoryCd = categoryCd; }
    public void setItemSeq(final Long itemSeq) { this.itemSeq = itemSeq; }
    public void setItemVal(final String itemVal) { this.itemVal = itemVal; }


}
