/*
 * Carries one resource's mapping from a previous to a next inventory code, with its lvVal.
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
public class ProdtnSeqMapDto extends BaseDto {
	private String resourceCd;
	private String prevInventoryCd;
	private String nextInventoryCd;
	private Long lvVal;

	@Override
	public String getUniqueKey() {
		// The key combines scope, resource and both inventory codes, and leaves lvVal out.
		return getPlanScope() + "-" + resourceCd + "-" + prevInventoryCd + "-" + nextInventoryCd;
	}

}
