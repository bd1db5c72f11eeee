/*
 * Holds a resource's used and available time and rates over a start-end window, with the time unit
 * given in timeUom.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class ResrcUtilizationDto extends BaseDto {
	private String versionCd;
	private String plantCd;
	private String plantNm;
	private String stageCd;
	private String stageNm;
	private String resourceCd;
	private String resourceNm;
	private LocalDateTime startTs;
	private LocalDateTime endTs;
	private Double usedTime;
	private Double usedRate;
	private Double availTime;
	private Double availRate;
	private Double jcTime;
	private String timeUom;
	
	@Override
	public String getUniqueKey() {
		// The metrics and names are not part of the key, so recomputed figures for the same window
		// keep the same key; timestamps print in LocalDateTime's ISO text.
		return getPlanScope() + "-" 
				+ versionCd + "-" 
				+ plantCd + "-"
				+ stageCd + "-"
				+ resourceCd + "-"
				+ startTs + "-"
				+ endTs;
	}
}
