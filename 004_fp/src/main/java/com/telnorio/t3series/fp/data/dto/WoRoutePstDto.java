/*
 * Records pst and pet date-times for a work order's route, with Lombok accessors and
 * equals/hashCode over this class's own fields.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class WoRoutePstDto extends BaseDto {
	private String woCd;
	private String routeCd;
	private LocalDateTime pst;
	private LocalDateTime pet;

	/**
	 * Key uses scope, woCd and routeCd only, e.g. "P1-W1-R1", so it stays the same when pst or pet
	 * change.
	 */
	public String getUniqueKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getPlanScope())
				.append("-").append(woCd)
				.append("-").append(routeCd);

		return builder.toString();
	}
}
