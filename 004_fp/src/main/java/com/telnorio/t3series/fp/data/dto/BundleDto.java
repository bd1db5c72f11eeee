/*
 * Bundle master record with name and description, keyed by plan scope and bundle code joined by
 * hyphens.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class BundleDto extends BaseDto {

    private String bundleCd;
    private String bundleNm;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + bundleCd;
    }
}
