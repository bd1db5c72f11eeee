/*
 * Marks whether a route is assigned to a work order, with Lombok accessors and equals/hashCode
 * limited to this class's own fields.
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
public class WoRouteAssignDto extends BaseDto {
	private String woCd;
	private String routeCd;
	private Boolean assignYn;

	/**
	 * Key excludes assignYn, so assigned and unassigned entries share one key, e.g. "P1-W1-R1".
	 */
	public String getUniqueKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getPlanScope())
				.append("-").append(woCd)
				.append("-").append(routeCd);

		return builder.toString();
	}
}
