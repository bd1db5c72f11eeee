/*
 * Holds inventory master data as a Lombok bean that extends BaseDto, with a unique key built from
 * the plan scope and the inventory code.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class InventoryDto extends BaseDto {
	private String inventoryCd;
	private String inventoryNm;
	private String inventoryGrpCd;
	
	private String plantCd;
	private String plantNm;

	private String stageCd;
	private String stageNm;
	
	private String itemCd;
	private String itemNm;
	
	private String itemTpCd;
	private String itemClassCd;
	
	private Double invKeepingTime;
	private Double invFenceTime;
	private String timeUom;

	private String stockSplitCombination;
	private String altRoutePolicy;
	
	private String stockSelectTpCd;

	/**
	 * Joins getPlanScope() and inventoryCd with a hyphen, so scope P1 and code INV01 give
	 * P1-INV01; string concatenation writes a null part as the text null.
	 */
	@Override
	public String getUniqueKey() {
		return getPlanScope() + "-" + this.inventoryCd;
	}
}
