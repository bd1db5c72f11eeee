/*
 * Maps a TB_FP_CUSTOMER row with a customer code, name, category, priority and description text,
 * each exposed through a plain getter and setter. Field-level annotations mean JPA fills the
 * fields directly, so values loaded from a row replace any defaults set in Java.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries refer to this entity as fpCustomerEntity.
 */
@Entity(name = "fpCustomerEntity")
@Table(name = "TB_FP_CUSTOMER")
public class CustomerEntity extends BaseEntity {

    @Column(name = "CUSTOMER_CD")
    private String customerCd;

    @Column(name = "CUSTOMER_NM")
    private String customerNm;

    @Column(name = "CATEGORY")
    private String category;

    /**
     * A customer built in Java starts at priority 1; a loaded row keeps its stored value, which
     * may be null.
     */
    @Column(name = "PRIORITY")
    private Long priority = 1L;

    @Column(name = "DESC_TXT")
    private String descTxt;

    public String getCustomerCd() {
        return customerCd;
    }

    public String getCustomerNm() {
        return customerNm;
    }

    public String getCategory() {
        return category;
    }

    public Long getPriority() {
        return priority;
    }

    public String getDescTxt() {
        return descTxt;
    }

    public void setCustomerCd(final String customerCd) {
        this.customerCd = customerCd;
    }

    public void setCustomerNm(final String customerNm) {
        this.customerNm = customerNm;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setPriority(final Long priority) {
        this.priority = priority;
    }

    public void setDescTxt(final String descTxt) {
        this.descTxt = descTxt;
    }
}
