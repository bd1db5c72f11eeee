/*
 * Links a previous route to a next route, keyed by plan scope and both route codes joined with
 * hyphens.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class MovableRouteDto extends BaseDto {
    private String prevRouteCd;
    private String nextRouteCd;
    private Boolean reverseYn;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + prevRouteCd + "-" + nextRouteCd;
    }
}
