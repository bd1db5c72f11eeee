/*
 * Holds one setting: four identifying codes, its value and description, a display order defaulting
 * to 1, and five spare attribute strings.
 */
package com.telnorio.t3series.common.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SettingDto extends BaseDto {

    private String moduleCd;

    private String planScope;

    private String settingGrpCd;

    private String settingCd;

    private String settingVal;

    private String descTxt;

    private Long displaySeq = 1L;

    private String attr01;

    private String attr02;

    private String attr03;

    private String attr04;

    private String attr05;

    @Override
    public String getUniqueKey() {
        // Joins the four codes with hyphens; a null code appears as the text null, e.g.
        // A-null-B-C.
        return moduleCd + "-" + planScope + "-" + settingGrpCd + "-" + settingCd;
    }

}
