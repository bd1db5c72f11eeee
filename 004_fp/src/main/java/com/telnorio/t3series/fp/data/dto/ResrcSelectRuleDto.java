/*
 * Links a resource to a selection rule with a priority; the key leaves out the priority, so each
 * resource-rule pair keeps one key whatever its priority.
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
public class ResrcSelectRuleDto extends BaseDto {
	private String resourceCd;
	private String selectRuleCd;
	private Long priority;
	
	@Override
	public String getUniqueKey() {
		return getPlanScope() + "-" 
				+ resourceCd + "-" 
				+ selectRuleCd;
	}
}
