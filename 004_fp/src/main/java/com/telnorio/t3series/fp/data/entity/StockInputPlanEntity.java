/*
 * JPA entity for TB_FP_STOCK_INPUT_PLAN, where each row ties a stock code to an available time and
 * quantity. Each row also carries version, plant, stage, work order, activity, inventory, item and
 * route codes and names. Lombok generates the accessors, and the shared columns come from
 * BaseEntity. Unlike StockEntity it declares no converters, so each field uses JPA's default
 * mapping for its Java type.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Registered as fpStockInputPlanEntity, which is the name JPQL queries must use instead of the
 * class name.
 */
@Getter
@Setter
@Entity(name = "fpStockInputPlanEntity")
@Table(name = "TB_FP_STOCK_INPUT_PLAN")
public class StockInputPlanEntity extends BaseEntity {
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

	@Column(name = "STOCK_CD")
	private String stockCd;

	@Column(name = "AVAIL_TS")
	private LocalDateTime availTs;

	@Column(name = "AVAIL_QTY")
	private Double availQty;

	@Column(name = "WO_CD")
	private String woCd;

	@Column(name = "ACTIVITY_ID")
	private Long activityId;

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

	@Column(name = "ROUTE_CD")
	private String routeCd;

	@Column(name = "ROUTE_NM")
	private String routeNm;
}
