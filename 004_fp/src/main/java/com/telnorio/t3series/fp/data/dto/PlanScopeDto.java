/*
 * Describes a plan scope, its name and order, and the scheme, host and port of its engine.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=false)
public class PlanScopeDto extends BaseDto {

	/**
	 * The plan scope is the unique key; equals and hashCode ignore BaseDto fields because
	 * callSuper is false.
	 */
	@Override
	public String getUniqueKey() {
		return this.getPlanScope();
	}
	
	private String planScopeNm;
	private String engineScheme;
	private String engineHost;
	private Integer enginePort;
	private Long seq;
	private String descTxt;
	
}
