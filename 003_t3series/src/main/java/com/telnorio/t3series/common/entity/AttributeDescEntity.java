package com.telnorio.t3series.common.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * ATTRIBUTE_DESC Entity
 *
 */
@Entity(name = "cmAttributeDescEntity")
@Table(name = "TB_CM_ATTRIBUTE_DESC")
@Getter
@Setter
public class AttributeDescEntity extends BaseEntity {

    /** Attribute 그룹 코드(column 그룹명)*/
    @Column(name = "ATTR_GRP_CD")
    private String attrGrpCd;

    /** MODEL TYPE 코드 */
    @Column(name = "MODEL_TP_CD")
    private String modelTpCd;

    /** Property명 */
    @Column(name = "ATTR_COL_NM")
    private String attrColNm;

    /**  표시 코드 */
    @Column(name = "ATTR_CD")
    private String attrCd;

    /** 표시 명 */
    @Column(name = "ATTR_NM")
    private String attrNm;

	/** 데이터 타입 */
    @Column(name = "ATTR_DATA_TP_CD")
    private String attrDataTpCd;

    /** 설명 */
    @Column(name = "DESC_TXT")
    private String descTxt;
}
