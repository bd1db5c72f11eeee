/*
 * Carries one policy detail item with its category, its common code and five attribute values.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class PlanPolicyDtlDto extends BaseDto {

	private String policyCd;
	private String policyNm;
	private String categoryCd;
	private String categoryNm;
	private Long itemSeq;
	private String itemVal;
	private String itemNm;
	private String attributeCd;
	private String comnCd;
	private String comnCdNm;
	private String attr01Val;
	private String attr02Val;
	private String attr03Val;
	private String attr04Val;
	private String attr05Val;

	@Override
	public String getUniqueKey() {
		// The key joins scope, policy, category and item sequence; for example, category C with
		// item 3 ends in -C-3.
		return getPlanScope() + "-" + policyCd + "-" + categoryCd + "-" + itemSeq;
	}

}
