/*
 * Holds whether a work order's route is assigned to a resource; Lombok supplies accessors, plus
 * equals/hashCode that skip inherited BaseDto fields.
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
public class WoResrcAssignDto extends BaseDto {
	private String woCd;
	private String routeCd;
	private String resourceCd;
	private Boolean assignYn;

	/**
	 * Joins plan scope, woCd, routeCd and resourceCd with dashes and excludes assignYn, so both
	 * assignment states map to one key.
	 */
	public String getUniqueKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getPlanScope())
				.append("-").append(woCd)
				.append("-").append(routeCd)
				.append("-").append(resourceCd);

		return builder.toString();
	}
}
