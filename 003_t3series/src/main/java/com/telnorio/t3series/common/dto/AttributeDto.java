/*
 * Holds twenty text values, attr01 to attr20, under the key fields attrGrpCd, modelTpCd and
 * modelCd, plus the id and audit fields from BaseDto.
 */
package com.telnorio.t3series.common.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper = false, equals and hashCode compare only this class's fields, so two DTOs that
 * differ only in id or audit fields are equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class AttributeDto extends BaseDto {
    private String attrGrpCd;
    private String modelTpCd;
    private String modelCd;

    private String attr01;
    private String attr02;
    private String attr03;
    private String attr04;
    private String attr05;
    private String attr06;
    private String attr07;
    private String attr08;
    private String attr09;
    private String attr10;
    private String attr11;
    private String attr12;
    private String attr13;
    private String attr14;
    private String attr15;
    private String attr16;
    private String attr17;
    private String attr18;
    private String attr19;
    private String attr20;

    /**
     * Joins the three key fields with hyphens. For example, G1, M and X9 give "G1-M-X9", and a
     * null field appears as the text "null".
     */
    @Override
    public String getUniqueKey() {
        return attrGrpCd + "-" + modelTpCd + "-" + modelCd;
    }
}
