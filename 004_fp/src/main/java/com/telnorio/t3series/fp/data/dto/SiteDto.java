/*
 * Holds a site's corporation and site codes, names and description, with Lombok generating the
 * accessors.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class SiteDto extends BaseDto {
    private String corporationCd;
    private String corporationNm;
    private String siteCd;
    private String siteNm;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        // Key is plan scope, a hyphen, then site code; scope P1 with site S01 gives P1-S01.
        return this.getPlanScope() + "-" + siteCd;
    }
}
