/*
 * Carries one period's code, time span, cycle type and description; its key joins the inherited
 * plan scope and period code.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class PeriodDto extends BaseDto {

	private String periodCd;
	private LocalDateTime startTs;
	private LocalDateTime endTs;
	private String cycleTpCd;
	private String descTxt;

	@Override
	public String getUniqueKey() {
		return getPlanScope() + "-" + periodCd;
	}

}
