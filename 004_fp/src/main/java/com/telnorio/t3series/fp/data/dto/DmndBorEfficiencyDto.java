package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 수요 BOR 건 단위 정보 (Demand-Bill of Resources) -일자별 EFFICIENCY
 * 
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class DmndBorEfficiencyDto extends BaseDto {

	private String dmndCd; //수요코드 
	private String routeCd; //공정순서코드
	private String resourceCd; //자원코드 
	private String periodCd; //기간 속성 코드 
	private Double efficiency; //공정 효율 
	private String processTimeTpCd; //처리 시간 유형 코드 

	@Override
	public String getUniqueKey() {
		// Adding periodCd to the BOR key lets one demand-route-resource hold a separate efficiency
		// per period.
		return getPlanScope() + "-" + dmndCd + "-" + routeCd + "-" + resourceCd + "-" + periodCd;	}
	
}
