/*
 * Maps one row of TB_AD_COMN_CODE: a code within its group, with its name, order, description,
 * interface value, three flags and five free attribute columns. The id and audit columns come from
 * BaseEntity. The flags pass through BooleanToYNConverter, so they are stored as "Y" or "N". JPQL
 * must use the entity name cmComnCodeEntity, and equality ignores the inherited columns.
 */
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
 * 공통 코드 Entity. srcId holds the id of its group row (TB_AD_COMN_GRP).
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Entity(name = "cmComnCodeEntity")
@Table(name = "TB_AD_COMN_CODE")
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
public class ComnCodeEntity extends BaseEntity {

    /** 그룹 ID */
    @Column(name = "SRC_ID")
    private String srcId;

    /** 그룹 코드 */
    @Column(name = "GRP_CD")
    private String grpCd;

    /** 코드 */
    @Column(name = "COMN_CD")
    private String comnCd;

    /** 코드명 */
    @Column(name = "COMN_CD_NM")
    private String comnCdNm;

    /** 순서 */
    @Column(name = "SEQ")
    private Integer seq;

    /** 설명 */
    @Column(name = "DESCRIP")
    private String descrip;

    /** 기본값 여부 */
    @Convert(converter = BooleanToYNConverter.class)
    @Column(name = "DEFAULT_VALUE_YN")
    private Boolean defaultValueYn;

    /** 인터페이스 값 */
    @Column(name = "IF_VAL")
    private String ifVal;

    /** 사용 여부 */
    @Convert(converter = BooleanToYNConverter.class)
    @Column(name = "USE_YN")
    private Boolean useYn;

    /** 삭제 여부 */
    @Convert(converter = BooleanToYNConverter.class)
    @Column(name = "DEL_YN")
    private Boolean delYn;

    /**
     * The five attribute columns are plain text stored as given. Job.jobCode refers to a code
     * whose attr01Val names the job class.
     */
    @Column(name = "ATTR_01_VAL")
    private String attr01Val;

    @Column(name = "ATTR_02_VAL")
    private String attr02Val;

    @Column(name = "ATTR_03_VAL")
    private String attr03Val;

    @Column(name = "ATTR_04_VAL")
    private String attr04Val;

    @Column(name = "ATTR_05_VAL")
    private String attr05Val;
}
