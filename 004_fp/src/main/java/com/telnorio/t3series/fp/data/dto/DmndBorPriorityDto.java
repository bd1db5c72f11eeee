package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 수요 BOR 건 단위 정보 (Demand-Bill of Resources) -일자별 PRIORITY
 * 
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class DmndBorPriorityDto  extends BaseDto{

	private String dmndCd; //수요코드 
	private String routeCd; //공정순서코드
	private String resourceCd; //자원코드 
	private String periodCd; //기간 속성 코드 
	private Long priority; //우선 순위 

	@Override
	public String getUniqueKey() {
		// Same key shape as the efficiency rows, e.g. S1-D1-R10-M1-P1, so each period carries its
		// own priority.
		return getPlanScope() + "-" + dmndCd + "-" + routeCd + "-" + resourceCd + "-" + periodCd;
	}
}
