/*
 * Carries one production limit value for a resource, with a priority.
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
public class ProdtnLimitDto extends BaseDto {
	private String prodtnLimitCd;
	private String periodCd;
	private String limitTpCd;
	private Double limitVal;
	private String resourceCd;
	private Long priority;

	@Override
	public String getUniqueKey() {
		// Five parts are hyphen-joined, and string concatenation turns any null field into the
		// text null.
		return getPlanScope() + "-" + prodtnLimitCd + "-" + periodCd + "-" + limitTpCd + "-" + resourceCd;
	}
	
}
