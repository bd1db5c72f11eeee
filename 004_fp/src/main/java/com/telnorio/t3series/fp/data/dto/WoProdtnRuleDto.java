/*
 * Carries one work order's rule entry for an inventory; Lombok generates accessors and toString,
 * and equals/hashCode that ignore inherited BaseDto fields because callSuper is false.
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
public class WoProdtnRuleDto extends BaseDto {
	private String woCd;
	private String inventoryCd;
	private String ruleCd;
	private Boolean forwardYn;
	private Boolean ascendingYn;
	private Long priority;

	/**
	 * Key leaves out ascendingYn and priority; e.g. scope P1, W1, I1, R1, true gives
	 * "P1-W1-I1-R1-true", and a null field is printed as "null".
	 */
	public String getUniqueKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getPlanScope())
				.append("-").append(woCd)
				.append("-").append(inventoryCd)
				.append("-").append(ruleCd)
				.append("-").append(forwardYn);

		return builder.toString();
	}
}
