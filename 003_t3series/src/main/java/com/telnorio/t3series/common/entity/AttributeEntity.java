package com.telnorio.t3series.common.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 테이블에서 찾은 속성 정보를 담을 Entity 클래스
 *
 */
@Entity(name = "cmAttributeEntity")
@Table(name = "TB_CM_ATTRIBUTE")
@Getter
@Setter
public class AttributeEntity extends BaseEntity {

    /** Attribute 그룹 코드*/
    @Column(name = "ATTR_GRP_CD")
    private String attrGrpCd;

    /** MODEL TYPE 코드 */
    @Column(name = "MODEL_TP_CD")
    private String modelTpCd;

    /** MODEL 코드 */
    @Column(name = "MODEL_CD")
    private String modelCd;

    /** ATTR_01 */
    @Column(name = "ATTR_01")
    private String attr01;

    /** ATTR_02 */
    @Column(name = "ATTR_02")
    private String attr02;

    /** ATTR_03 */
    @Column(name = "ATTR_03")
    private String attr03;

    /** ATTR_04 */
    @Column(name = "ATTR_04")
    private String attr04;

    /** ATTR_05 */
    @Column(name = "ATTR_05")
    private String attr05;

    /** ATTR_06 */
    @Column(name = "ATTR_06")
    private String attr06;

    /** ATTR_07 */
    @Column(name = "ATTR_07")
    private String attr07;

    /** ATTR_08 */
    @Column(name = "ATTR_08")
    private String attr08;

    /** ATTR_09 */
    @Column(name = "ATTR_09")
    private String attr09;

    /** ATTR_10 */
    @Column(name = "ATTR_10")
    private String attr10;

    /** ATTR_11 */
    @Column(name = "ATTR_11")
    private String attr11;

    /** ATTR_12 */
    @Column(name = "ATTR_12")
    private String attr12;

    /** ATTR_13 */
    @Column(name = "ATTR_13")
    private String attr13;

    /** ATTR_14 */
    @Column(name = "ATTR_14")
    private String attr14;

    /** ATTR_15 */
    @Column(name = "ATTR_15")
    private String attr15;

    /** ATTR_16 */
    @Column(name = "ATTR_16")
    private String attr16;

    /** ATTR_17 */
    @Column(name = "ATTR_17")
    private String attr17;

    /** ATTR_18 */
    @Column(name = "ATTR_18")
    private String attr18;

    /** ATTR_19 */
    @Column(name = "ATTR_19")
    private String attr19;

    /** ATTR_20 */
    @Column(name = "ATTR_20")
    private String attr20;
}
