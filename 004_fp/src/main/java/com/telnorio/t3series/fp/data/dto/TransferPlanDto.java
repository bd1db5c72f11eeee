/*
 * Holds one transfer of a work-order activity between two routes: the buffer windows on either
 * side and the transfer window itself. Lombok supplies the accessors and equality over this
 * class's fields only.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=false)
public class TransferPlanDto extends BaseDto {
	private String versionCd;
	
	private String woCd;
	
	private Long activityId;
	
	private String bodCd;
	
	private String fromRouteCd;
	
	private String toRouteCd;
	
	private String transferTpCd;
	
	private String deliveryTpCd;
	
	private String supplyTpCd;
	
	private LocalDateTime prevBufferStartTs;
	
	private LocalDateTime prevBufferEndTs;
	
	private LocalDateTime nextBufferStartTs;
	
	private LocalDateTime nextBufferEndTs;
	
	private LocalDateTime transferStartTs;
	
	private LocalDateTime transferEndTs;
	
	/**
	 * Starts at zero, so an unset quantity reads as 0.0 rather than null.
	 */
	private Double transferQty = 0D;
	
	@Override
	public String getUniqueKey() {
		// String concatenation prints null fields as "null" instead of throwing, so a key is built
		// even when times are unset.
		return getPlanScope() + "-" + this.versionCd + "-" + this.woCd + "-" + this.activityId + "-" + this.bodCd + "-" 
				+ this.transferStartTs + "-" + this.transferEndTs;
	}
}
