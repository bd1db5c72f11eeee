/*
 * JPA entity for TB_FP_INVENTORY: an inventory code and name within an inventory group and stage,
 * tied to an item and item type. It also holds keeping and fence times with their time unit, and
 * policy codes for stock split combination, alternate routes and stock selection.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpInventoryEntity")
@Table(name = "TB_FP_INVENTORY")
public class InventoryEntity extends BaseEntity {
	@Column(name = "INVENTORY_CD")
	private String inventoryCd;

	@Column(name = "INVENTORY_NM")
	private String inventoryNm;

	@Column(name = "INVENTORY_GRP_CD")
	private String inventoryGrpCd;

	@Column(name = "STAGE_CD")
	private String stageCd;

	@Column(name = "ITEM_CD")
	private String itemCd;

	@Column(name = "ITEM_TP_CD")
	private String itemTpCd;

	@Column(name = "INV_KEEPING_TIME")
	private Double invKeepingTime;

	@Column(name = "INV_FENCE_TIME")
	private Double invFenceTime;

	/**
	 * Unit for both invKeepingTime and invFenceTime above.
	 */
	@Column(name = "TIME_UOM")
	private String timeUom;

	@Column(name = "STOCK_SPLIT_COMBINATION")
	private String stockSplitCombination;

	@Column(name = "ALT_ROUTE_POLICY")
	private String altRoutePolicy;

	@Column(name = "STOCK_SELECT_TP_CD")
	private String stockSelectTpCd;
}
