/*
 * Gives a work order's route a group priority; Lombok generates accessors and equals/hashCode over
 * this class's own fields only.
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
public class WoRouteGrpDto extends BaseDto {
	private String woCd;
	private String routeCd;
	private Long grpPriority;

	/**
	 * grpPriority is left out, so the key names only the work order and route pair within a plan
	 * scope.
	 */
	public String getUniqueKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getPlanScope())
				.append("-").append(woCd)
				.append("-").append(routeCd);

		return builder.toString();
	}
}
