/*
 * Carries one step of a plan's history, with its version, step, timing, status and policy fields,
 * as a Lombok data object.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.fp.util.Values;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class PlanHistoryDto extends BaseDto {

	private String mainVersionCd;
	private String versionCd;
	private String stepCd;
	private String stepNm;
	private Long stepSeq;
	private String descTxt;
	private LocalDateTime startTs;
	private LocalDateTime endTs;
	private String statusTpCd;
	private String statusLog;
	private String policyCd;
	private String policyNm;
	private Boolean confirmYn;
	private String hasOptions;

	@Override
	public String getUniqueKey() {
		// The key is scope-mainVersion-version-step-seq; only versionCd goes through
		// Values.toString, while a null in any other part is concatenated as the text null.
		return getPlanScope() + "-" + mainVersionCd + "-" + Values.toString(versionCd) + "-" + stepCd + "-" + stepSeq;
	}

}
