/*
 * Holds a stage with its corporation, site and plant context, names and description, with Lombok
 * generating the accessors.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class StageDto extends BaseDto {
    private String corporationCd;
    private String corporationNm;
    private String siteCd;
    private String siteNm;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        // Only stageCd joins the scope, so stages sharing a code in different plants or sites get
        // the same key.
        return this.getPlanScope() + "-" + stageCd;
    }
}
