package com.telnorio.t3series.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telnorio.t3series.util.converter.BooleanToYNConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * 공통 그룹/코드 Entity
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Entity(name = "cmComnGrpEntity")
@Table(name = "TB_AD_COMN_GRP")
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
public class ComnGrpEntity extends BaseEntity {

    /** 그룹 코드 */
    @Column(name = "GRP_CD")
    private String grpCd;

    /** 그룹명 */
    @Column(name = "GRP_NM")
    private String grpNm;

    /** 설명 */
    @Column(name = "DESCRIP")
    private String descrip;

    /** 사용 여부 */
    @Convert(converter = BooleanToYNConverter.class)
    @Column(name = "USE_YN")
    private Boolean useYn;

    /** 삭제 여부 */
    @Convert(converter = BooleanToYNConverter.class)
    @Column(name = "DEL_YN")
    private Boolean delYn;

    /**
     * 추가 속성 1 - Value (코드 그룹별로 다름)
     */
    @Column(name = "ATTR_01_VAL")
    private String attr01Val;
    /**
     * 추가 속성 2 - Value (코드 그룹별로 다름)
     */
    @Column(name = "ATTR_02_VAL")
    private String attr02Val;
    /**
     * 추가 속성 3 - Value (코드 그룹별로 다름)
     */
    @Column(name = "ATTR_03_VAL")
    private String attr03Val;
    /**
     * 추가 속성 4 - Value (코드 그룹별로 다름)
     */
    @Column(name = "ATTR_04_VAL")
    private String attr04Val;
    /**
     * 추가 속성 5 - Value (코드 그룹별로 다름)
     */
    @Column(name = "ATTR_05_VAL")
    private String attr05Val;
}
