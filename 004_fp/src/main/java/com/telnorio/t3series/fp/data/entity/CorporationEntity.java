/*
 * Maps a TB_FP_CORPORATION row with a corporation code, name and description text, each exposed
 * through a plain getter and setter. Because the annotations sit on the fields, JPA sets the
 * fields directly and bypasses the setters.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries refer to this entity as fpCorporationEntity.
 */
@Entity(name = "fpCorporationEntity")
@Table(name = "TB_FP_CORPORATION")
public class CorporationEntity extends BaseEntity {

    @Column(name = "CORPORATION_CD")
    private String corporationCd;

    @Column(name = "CORPORATION_NM")
    private String corporationNm;

    @Column(name = "DESC_TXT")
    private String descTxt;

    public String getCorporationCd() {
        return corporationCd;
    }

    public String getCorporationNm() {
        return corporationNm;
    }

    public String getDescTxt() {
        return descTxt;
    }

    public void setCorporationCd(final String corporationCd) {
        this.corporationCd = corporationCd;
    }

    public void setCorporationNm(final String corporationNm) {
        this.corporationNm = corporationNm;
    }

    public void setDescTxt(final String descTxt) {
        this.descTxt = descTxt;
    }
}
