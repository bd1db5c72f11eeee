/*
 * Data holder linking a bundle to a BOR set code with a cutoff flag, keyed by scope, bundle and
 * set.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class BundleBorSetDto extends BaseDto {

    private String bundleCd;
    private String borSetCd;
    private Boolean cutoffYn;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + bundleCd + "-" + borSetCd;
    }
}
