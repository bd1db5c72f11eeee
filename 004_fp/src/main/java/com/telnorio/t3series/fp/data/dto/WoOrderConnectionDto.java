/*
 * Records a link from prevWoCd to nextWoCd; the key leaves out activeYn.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class WoOrderConnectionDto extends BaseDto {
    private String prevWoCd;
    private String nextWoCd;
    private Boolean activeYn;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + prevWoCd + "-" + nextWoCd;
    }
}
