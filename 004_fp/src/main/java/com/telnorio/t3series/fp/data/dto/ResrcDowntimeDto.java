/*
 * Holds one resource downtime window with its display color and description; Lombok generates the
 * accessors, toString and equality, and the equality ignores fields inherited from BaseDto.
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
public class ResrcDowntimeDto extends BaseDto {
	private String versionCd;
	private String plantCd;
	private String plantNm;
	private String stageCd;
	private String stageNm;
	private String resourceCd;
	private String resourceNm;
	private Long virtualResourceSeq;
	private LocalDateTime startTs;
	private LocalDateTime endTs;
	private String displayColor;
	private String descTxt;

	@Override
	public String getUniqueKey() {
		// Only the plan scope and identifying fields form the key, so rows that differ only in
		// names, color or description share one key; a null field prints as "null".
		return getPlanScope() + "-" 
				+ versionCd + "-" 
				+ plantCd + "-"
				+ stageCd + "-"
				+ resourceCd + "-"
				+ virtualResourceSeq + "-"
				+ startTs + "-"
				+ endTs;
	}
}
