/*
 * Flags whether a stock item is assigned to a work order; Lombok generates accessors, plus
 * equals/hashCode that ignore BaseDto fields.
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
public class WoStockAssignDto extends BaseDto {
	private String woCd;
	private String stockCd;
	private Boolean assignYn;

	/**
	 * Joins plan scope, woCd and stockCd with dashes; assignYn is excluded, so the key stays the
	 * same whichever way the flag is set.
	 */
	public String getUniqueKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getPlanScope())
				.append("-").append(woCd)
				.append("-").append(stockCd);

		return builder.toString();
	}
}
