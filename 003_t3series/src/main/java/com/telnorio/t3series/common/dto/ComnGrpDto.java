/*
 * Carries one common code group's name, flags and attributes, keyed by group code alone.
 */
package com.telnorio.t3series.common.dto;

import lombok.Data;

@Data
public class ComnGrpDto extends BaseDto {

    private String grpCd;
    private String grpNm;
    private String descrip;
    private Boolean useYn;
    private Boolean delYn;

    private String attr01Val;
    private String attr02Val;
    private String attr03Val;
    private String attr04Val;
    private String attr05Val;

    @Override
    public String getUniqueKey() {
        // A null grpCd yields a null key.
        return this.grpCd;
    }
}
