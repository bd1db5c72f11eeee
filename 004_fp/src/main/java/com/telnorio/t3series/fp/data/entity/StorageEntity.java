/*
 * Maps a row of TB_FP_STORAGE, named fpStorageEntity in JPQL, to a mutable entity whose getters
 * and setters add no checks.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpStorageEntity")
@Table(name = "TB_FP_STORAGE")
public class StorageEntity extends BaseEntity {

    @Column(name = "STORAGE_CD")
    private String storageCd;

    @Column(name = "STORAGE_NM")
    private String storageNm;

    /**
     * maxCapacity is a Double with no initial value, so it is null until set or read from a
     * non-null column. Callers must null-check it before unboxing it for arithmetic or comparison.
     */
    @Column(name = "MAX_CAPACITY")
    private Double maxCapacity;

    @Column(name = "DESC_TXT")
    private String descTxt;

    public String getStorageCd() {
        return storageCd;
    }

    public String getStorageNm() {
        return storageNm;
    }

    public Double getMaxCapacity() {
        return maxCapacity;
    }

    public String getDescTxt() {
        return descTxt;
    }

    public void setStorageCd(String storageCd) {
        this.storageCd = storageCd;
    }

    public void setStorageNm(String storageNm) {
        this.storageNm = storageNm;
    }

    public void setMaxCapacity(Double maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public void setDescTxt(String descTxt) {
        this.descTxt = descTxt;
    }
}
