/*
 * Carries one plant record with its corporation and site codes and names.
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
public class PlantDto extends BaseDto {
	private String corporationCd;
	private String corporationNm;
	private String siteCd;
	private String siteNm;
	private String plantCd;
	private String plantNm;
	private String descTxt;

	@Override
	public String getUniqueKey() {
		// Scope and plant code are joined by a hyphen, so scope S1 with plant P1 gives S1-P1.
		return getPlanScope() + "-" + plantCd;
	}

}
