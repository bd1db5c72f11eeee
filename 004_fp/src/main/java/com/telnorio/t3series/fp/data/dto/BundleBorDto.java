/*
 * Lombok data holder linking a bundle to a route and resource, keyed by plan scope plus all three
 * codes.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class BundleBorDto extends BaseDto {

    private String bundleCd;
    private String routeCd;
    private String resourceCd;
    private Boolean cutoffYn;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + bundleCd + "-" + routeCd + "-" + resourceCd;
    }
}
