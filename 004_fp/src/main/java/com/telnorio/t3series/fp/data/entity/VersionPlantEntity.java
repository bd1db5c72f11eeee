/*
 * Maps a row of TB_FP_VERSION_PLANT, named fpVersionPlantEntity in JPQL, to a versionCd and
 * plantCd pair. Both are plain Strings stored and returned without checks, and nothing here
 * prevents duplicate pairs.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpVersionPlantEntity")
@Table(name = "TB_FP_VERSION_PLANT")
public class VersionPlantEntity extends BaseEntity {

    @Column(name = "VERSION_CD")
    private String versionCd;

    @Column(name = "PLANT_CD")
    private String plantCd;


    public String getVersionCd() {
        return versionCd;
    }

    public String getPlantCd() {
        return plantCd;
    }

    public void setVersionCd(String versionCd) {
        this.versionCd = versionCd;
    }

    public void setPlantCd(String plantCd) {
        this.plantCd = plantCd;
    }
}
