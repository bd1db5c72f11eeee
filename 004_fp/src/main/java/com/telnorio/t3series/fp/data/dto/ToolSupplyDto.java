/*
 * Carries one tool resource's supply record for a plan scope. Lombok generates the accessors, and
 * equality compares only the fields declared here, not inherited ones.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=false)
public class ToolSupplyDto extends BaseDto {
	private String toolResourceCd;
	
	private String toolResourceNm;
	
	private Long toolCnt;
	
	private String inoutType;
	
	private LocalDateTime supplyTs;
	
	private Long supplyCnt;
	
	private Long changeCnt;
	
	private Long totalCnt;
	@Override
	public String getUniqueKey() {
		// supplyTs must be set before this is called, because toString is invoked on it directly
		// and a null would throw.
		return getPlanScope() + "-" + this.toolResourceCd + "-" + this.supplyTs.toString();
	}
}
