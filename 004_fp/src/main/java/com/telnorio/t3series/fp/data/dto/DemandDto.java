/*
 * Holds one demand record's customer, plant, stage, item, quantity, date and policy fields, with
 * Lombok generating the accessors, and keys the record by plan scope plus demand code.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class DemandDto extends BaseDto {
	private String dmndCd;
	private String customerCd;
	private String customerNm;
	private String plantCd;
	private String plantNm;
	private String stageCd;
	private String stageNm;
	private String inventoryCd;
	private String inventoryNm;
	private String itemCd;
	private String itemNm;
	private String itemClassCd;
	private Long grpPriority;
	private String dmndGrpCd;
	private Double requestQty;
	private LocalDateTime dueDate;
	private LocalDateTime dueDateFence;
	private LocalDateTime pst;
	private Long priority;
	private Double efficiency;
	private String displayColor;
	private Boolean activeYn;
	private String deliveryPolicy;
	private String orderStrategyTpCd;
	private String neckPolicy;
	private Long neckCnt;
	private Long neckPeriod;
	private String timeUom;
	private String grade;
	private String orderTpCd;
	private Boolean cancOnLateYn;
	private Boolean cancOnShtgYn;
	private Boolean allowNewWoYn;
	private String descTxt;

	/**
	 * Lombok keeps this hand-written getter, so a missing group priority reads as 1: null gives
	 * 1L, while 3 stays 3.
	 */
	public Long getGrpPriority() {
		return (grpPriority == null) ? 1L : grpPriority;
	}

	/**
	 * Joins the inherited plan scope and the demand code with a hyphen, e.g. P1 and D7 give P1-D7;
	 * a null part appears as the text null.
	 */
	@Override
	public String getUniqueKey() {
		return this.getPlanScope() + "-" + this.dmndCd;
	}

}
