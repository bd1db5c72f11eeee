/*
 * Maps a TB_FP_CONTAINER row with a container code, name, initial count and description text, each
 * exposed through a plain getter and setter with no checks. Annotations sit on the fields, so JPA
 * reads and writes the fields directly.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL queries refer to this entity as fpContainerEntity.
 */
@Entity(name = "fpContainerEntity")
@Table(name = "TB_FP_CONTAINER")
public class ContainerEntity extends BaseEntity {

    @Column(name = "CONTAINER_CD")
    private String containerCd;

    @Column(name = "CONTAINER_NM")
    private String containerNm;

    /**
     * Unlike the defaulted fields in the other entities, INIT_CNT has no starting value, so it is
     * null until set or loaded.
     */
    @Column(name = "INIT_CNT")
    private Long initCnt;

    @Column(name = "DESC_TXT")
    private String descTxt;

    public String getContainerCd() {
        return containerCd;
    }

    public String getContainerNm() {
        return containerNm;
    }

    public Long getInitCnt() {
        return initCnt;
    }

    public String getDescTxt() {
        return descTxt;
    }

    public void setContainerCd(final String containerCd) {
        this.containerCd = containerCd;
    }

    public void setContainerNm(final String containerNm) {
        this.containerNm = containerNm;
    }

    public void setInitCnt(final Long initCnt) {
        this.initCnt = initCnt;
    }

    public void setDescTxt(final String descTxt) {
        this.descTxt = descTxt;
    }
}
