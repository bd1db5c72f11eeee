package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 수요 BOR 건 단위 정보 (Demand-Bill of Resources)
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class DmndBorDto extends BaseDto {

	/**
	 * Lombok equality compares only the fields declared here, not those of BaseDto.
	 */
	private String dmndCd; //수요코드
	private String routeCd; //공정순서코드
	private String resourceCd; //자원코드
	private Long priority; //우선순위
	private Double efficiency; //공정효율
	private Double queueTime; //대기시간
	private Double setupTime; //준비교체시간
	private Double processTime; //처리시간
	private Double waitTime; //유휴시간
	private Double moveTime; //이동시간
	private Double transferBatchTime; //이송묶음처리시간
	private Double stdProcessTime; //표준처리시간
	private String timeUom; //표준단위
	private String processTimeTpCd; //처리시간유형코드
	private Double lotSizeMin; //최소 LOT SIZE
	private Double lotSizeMax; //최대 LOT SIZE
	private Double lotSizeMultiplr; //배율 LOT SIZE
	private String divideTpCd; //LOT분할타입코드
	private String descTxt; //설명

	@Override
	public String getUniqueKey() {
		// Key joins plan scope, demand, route and resource with "-", e.g. S1-D1-R10-M1; a null
		// part appears as the text "null".
		return getPlanScope() + "-" + dmndCd + "-"
			+ routeCd + "-" + resourceCd;
	}
}
