/*
 * Holds one common code row together with its group's name, description and attributes, with
 * Lombok generating the accessors and keying the row by group or source id plus code.
 */
package com.telnorio.t3series.common.dto;

import lombok.Data;

@Data
public class ComnCodeDto extends BaseDto {

    private String grpCd;
    private String grpNm;
    private String grpDescrip;
    private String grpAttr01Val;
    private String grpAttr02Val;
    private String grpAttr03Val;
    private String grpAttr04Val;
    private String grpAttr05Val;

    private String srcId;
    private String comnCd;
    private String comnCdNm;
    private Integer seq;
    private String descrip;
    private Boolean defaultValueYn;
    private String ifVal;
    private Boolean useYn;
    private Boolean delYn;

    private String attr01Val;
    private String attr02Val;
    private String attr03Val;
    private String attr04Val;
    private String attr05Val;

    @Override
    public String getUniqueKey() {
        return getUniqueKey(false);
    }

    public String getUniqueKey(boolean useId) {
        // Each part is joined with a hyphen and a null part prints as "null": with useId false,
        // grpCd "A" and comnCd "X" give "A-X", while useId true with srcId null gives "null-X".
        return useId ? this.srcId + "-" + this.comnCd : this.grpCd + "-" + this.comnCd;
    }

}
