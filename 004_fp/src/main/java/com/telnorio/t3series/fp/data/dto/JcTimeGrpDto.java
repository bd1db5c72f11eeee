/*
 * Mirrors the route-level time record, but it is keyed by previous and next route group codes
 * instead of single route codes.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString @EqualsAndHashCode
public class JcTimeGrpDto extends BaseDto {

    private String resourceCd;
    private String resourceNm;

    private String prevRouteGrpCd;
    private String prevRouteGrpNm;

    private String nextRouteGrpCd;
    private String nextRouteGrpNm;

    private Double prevJcTime;
    private Double nextJcTime;

    private String timeUom;
    private String jcDivideTpCd;

    @Override
    public String getUniqueKey() {
        // The key joins plan scope, resource and both group codes with hyphens. A null code enters
        // the key as the text "null", so two null codes still produce equal keys.
        return getPlanScope() + "-" + resourceCd + "-" + prevRouteGrpCd+ "-" + nextRouteGrpCd;
    }
 }
