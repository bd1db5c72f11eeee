/*
 * Holds one plant/item material row for a pivot-style view, with quantities, pivot arrays and date
 * parts. The builder fills only the identity, quantity and pivotData fields. setHeaderFromBucket
 * turns the stored year, month and day into a header through a Bucket.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.util.Bucket;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDate;
import java.time.LocalDateTime;

@Data
@NoArgsConstructor
public class FactoryOrderMaterialDto {
	private String versionCd;
	private String plantCd;
	private String plantNm;
	private String itemCd;
	private String itemNm;
	private LocalDateTime requestTs;
	private Double requestQty;
	/**
	 * The field initializer runs under both constructors, so builder-made objects also start with
	 * sort 1.
	 */
	private Integer sort = 1;
	private String header;
	private String bucketString;
	private Integer year;
	private Integer month;
	private Integer weekOfYear;
	private Integer day;
	private String analysisIndicator;
	private Double initQty;
	private Double sumQty;
	private Object[] pivotData;
	private Object[] multipleDemandPivotData;

	/**
	 * Fields not listed here stay null after building, apart from sort.
	 */
	@Builder
	public FactoryOrderMaterialDto(String versionCd, String plantCd, String plantNm,
								   String itemCd, String itemNm, Double initQty, Double sumQty,
								   Object[] pivotData) {
		this.versionCd = versionCd;
		this.plantCd = plantCd;
		this.plantNm = plantNm;
		this.itemCd = itemCd;
		this.itemNm = itemNm;
		this.initQty = initQty;
		this.sumQty = sumQty;
		this.pivotData = pivotData;
	}

	public void setHeaderFromBucket(Bucket bucket) {
		// year, month and day must be set first. A null one throws NullPointerException on
		// unboxing, and an impossible date such as month 13 throws DateTimeException.
		this.header = bucket.getHeader(LocalDate.of(year, month, day));
	}

	public String getPlantItemKey() {
		// plantCd "P1" with itemCd "I9" gives "P1-I9".
		return plantCd + "-" + itemCd;
	}

}
