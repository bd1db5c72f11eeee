/*
 * Carries attribute metadata keyed by the three primary-key fields; its unique key overrides
 * BaseDto's, and Lombok equality ignores BaseDto fields.
 */
package com.telnorio.t3series.common.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class AttributeDescDto extends BaseDto {
    private String                      attrGrpCd;      // Primary Key
    private String                      modelTpCd;      // Primary Key
    private String                      attrColNm;      // Primary Key

    private String                      attrCd;
    private String                      attrNm;
    private String                      attrDataTpCd;
    private String                      descTxt;

    @Override
    public String getUniqueKey() {
        // The key is the three parts joined by hyphens: G1, M2, COL_A gives "G1-M2-COL_A", and a
        // null part appears as "null".
        return attrGrpCd+"-"+modelTpCd+"-"+attrColNm;
    }
}
