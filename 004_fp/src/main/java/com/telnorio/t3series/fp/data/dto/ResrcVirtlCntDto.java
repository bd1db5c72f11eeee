/*
 * Stores how many virtual resources a resource has in a period; the key joins plan scope, resource
 * code and period code with hyphens, and a null code prints as "null".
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
public class ResrcVirtlCntDto extends BaseDto {
	private String resourceCd;
	private String periodCd;
	private Long virtualResourceCnt;
	
	@Override
	public String getUniqueKey() {
		return getPlanScope() + "-" 
				+ resourceCd + "-" 
				+ periodCd;
	}
}
