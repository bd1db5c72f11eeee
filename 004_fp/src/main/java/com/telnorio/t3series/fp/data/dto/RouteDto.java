/*
 * Holds one route's plant, stage, group, batch flags and lot size limits; Lombok generates
 * accessors, toString and equality over these fields only, ignoring BaseDto's fields.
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
public class RouteDto extends BaseDto{
	private String plantCd;
	private String plantNm;
	private String stageCd;
	private String stageNm;
	private String routeCd;
	private String routeNm;
	private String routeGrpCd;
	private String routeGrpNm;
	private String routeGrpDescTxt;
	private Long candidatePeriodCnt;
	private String divideTpCd;
	private Boolean batchRouteYn;
	private Boolean lazyJcTimeYn;
	private Double lotSizeMin;
	private Double lotSizeMax;
	private Double lotSizeMultiplr;
	private String descTxt;
	
	/**
	 * Keyed by plan scope and route code alone, so plant, stage or lot settings never change it; a
	 * null routeCd is appended as "null".
	 */
	public String getUniqueKey() {
        return getPlanScope()+"-"+routeCd;
	}
}
