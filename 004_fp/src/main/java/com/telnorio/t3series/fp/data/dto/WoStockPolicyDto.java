/*
 * Holds one stock policy entry for an inventory and work order, with Lombok accessors and
 * equals/hashCode over this class's own fields only.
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
public class WoStockPolicyDto extends BaseDto {
	private String inventoryCd;
	private String woCd;
	private String policyTpCd;
	private String policy;
	private Long priority;
	private Boolean ascendingYn;

	/**
	 * inventoryCd comes before woCd in this key, then policyTpCd and policy, e.g.
	 * "P1-I1-W1-T1-X1"; priority and ascendingYn are left out.
	 */
	public String getUniqueKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getPlanScope())
				.append("-").append(inventoryCd)
				.append("-").append(woCd)
				.append("-").append(policyTpCd)
				.append("-").append(policy);

		return builder.toString();
	}
}
