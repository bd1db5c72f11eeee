/*
 * Holds one factory order demand row, including display names and audit fields. toEntity copies
 * only the code, timestamp and quantity fields into a FactoryOrderDemandEntity. getUniqueKey
 * identifies a demand within a version.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.fp.data.entity.FactoryOrderDemandEntity;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class FactoryOrderDemandDto {
	private String id;
	private String versionCd;
	private String demandCd;
	private String plantCd;
	private String planNm;
	private String itemCd;
	private String itemNm;
	private String accountCd;
	private String accountNm;
	private LocalDateTime requestTs;
	private Double requestQty;
	private String createdBy;
	private LocalDateTime createdAt;
	private String updatedBy;
	private LocalDateTime updatedAt;

	/**
	 * Copies only id, codes, requestTs and requestQty. planNm, itemNm, accountNm and the
	 * created/updated fields are not set on the entity here.
	 */
	public FactoryOrderDemandEntity toEntity() {
		FactoryOrderDemandEntity entity = new FactoryOrderDemandEntity();
		entity.setId(id);
		entity.setVersionCd(versionCd);
		entity.setDemandCd(demandCd);
		entity.setPlantCd(plantCd);
		entity.setItemCd(itemCd);
		entity.setAccountCd(accountCd);
		entity.setRequestTs(requestTs);
		entity.setRequestQty(requestQty);
		return entity;
	}

	public String getUniqueKey() {
		// Joins the two codes with a hyphen, so versionCd "V1" and demandCd "D7" give "V1-D7". A
		// null part appears as "null" through string concatenation.
		return versionCd + "-" + demandCd;
	}
}
