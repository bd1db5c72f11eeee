/*
 * JPA entity for TB_FP_WO_PLAN that holds one plan row with version, plant, stage, woCd, demand,
 * customer, quantity, shipment, start and end times, item and status columns. Names are stored
 * beside their codes (plantNm, stageNm, customerNm, inventoryNm, itemNm), so a row can be shown
 * without joins. Lombok supplies the accessors, and no column is validated here.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;
import com.telnorio.t3series.fp.util.converter.ColorConverter;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity(name = "fpWoPlanEntity")
@Table(name = "TB_FP_WO_PLAN")
public class WoPlanEntity extends BaseEntity {
	@Column(name = "VERSION_CD")
	private String versionCd;

	@Column(name = "PLANT_CD")
	private String plantCd;

	@Column(name = "PLANT_NM")
	private String plantNm;

	@Column(name = "STAGE_CD")
	private String stageCd;

	@Column(name = "STAGE_NM")
	private String stageNm;

	@Column(name = "WO_CD")
	private String woCd;

	@Column(name = "DMND_CD")
	private String dmndCd;

	@Column(name = "CUSTOMER_CD")
	private String customerCd;

	@Column(name = "CUSTOMER_NM")
	private String customerNm;

	/**
	 * Quantities start at 0 rather than null on new objects, so sums over freshly built rows need
	 * no null check. Loaded rows take the column value instead.
	 */
	@Column(name = "ORDER_QTY")
	private Double orderQty = 0D;

	@Column(name = "SHPT_TS")
	private LocalDateTime shptTs;

	@Column(name = "SHPT_QTY")
	private Double shptQty = 0D;

	@Column(name = "START_TS")
	private LocalDateTime startTs;

	@Column(name = "END_TS")
	private LocalDateTime endTs;

	@Column(name = "INVENTORY_CD")
	private String inventoryCd;

	@Column(name = "INVENTORY_NM")
	private String inventoryNm;

	@Column(name = "ITEM_PARENT_GRP_CD")
	private String itemParentGrpCd;

	@Column(name = "ITEM_PARENT_GRP_NM")
	private String itemParentGrpNm;

	@Column(name = "ITEM_CD")
	private String itemCd;

	@Column(name = "ITEM_NM")
	private String itemNm;

	@Column(name = "ITEM_CLASS_CD")
	private String itemClassCd;

	@Column(name = "ITEM_UOM")
	private String itemUom;

	/**
	 * New objects get these defaults: baseLt 1, lateYn and shtgYn false through the DefaultN
	 * converter, planStatusTpCd "PASS", and planSeq 1.
	 */
	@Column(name = "BASE_LT")
	private Long baseLt = 1L;

	@Column(name = "DUE_DATE")
	private LocalDateTime dueDate;

	@Column(name = "LATE_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean lateYn = false;

	@Column(name = "SHTG_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean shtgYn = false;

	@Column(name = "PLAN_STATUS_TP_CD")
	private String planStatusTpCd = "PASS";

	@Column(name = "PLAN_SEQ")
	private Long planSeq = 1L;

	/**
	 * Kept as a String and mapped through ColorConverter. A new row starts with "1".
	 */
	@Column(name = "DISPLAY_COLOR")
	@Convert(converter = ColorConverter.class)
	private String displayColor = "1";
}
