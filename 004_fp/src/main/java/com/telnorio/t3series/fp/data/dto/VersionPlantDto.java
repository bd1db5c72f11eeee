/*
 * Carries one pairing of a version and a plant with the plant's and site's codes and names.
 * Equality compares only these five fields, while the key also includes the inherited plan scope.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class VersionPlantDto extends BaseDto {

    /**
     * 버전 CD
     */
    private String versionCd;

    /**
     * 플랜트 CD
     */
    private String plantCd;

    /**
     * 플랜트 명
     */
    private String plantNm;

    /**
     * 사이트 CD
     */
    private String siteCd;

    /**
     * 사이트 명
     */
    private String siteNm;

    @Override
    public String getUniqueKey() {
        // For example, scope "S", version "V1" and plant "P1" give "S-V1-P1".
        return getPlanScope() + "-" + versionCd + "-"
             + plantCd;
    }
}
