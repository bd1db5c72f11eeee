/*
 * Maps rows of the database view VW_FP_BOM_TREE onto an entity with getters and setters and no
 * logic. Its columns and Java types match BomTreeEntity field for field, plus one extra text
 * column, BOM_PATH. What the view computes is defined in the database, not in this class.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity(name = "fpBomTreeViewEntity")
@Table(name = "VW_FP_BOM_TREE")
public class BomTreeViewEntity
{                                            
	
	/**
	 * Holds whatever ID the view returns; the uuid generator comes into play only when Hibernate
	 * persists a new instance, and has no part in reading rows.
	 */
	@Id
	@GeneratedValue(generator = "generator-uuid")
	@GenericGenerator(name = "generator-uuid", strategy = "uuid")
	@Column(name = "ID")
	private String id;                                
	@Column(name = "TOP_INVENTORY_CD")
	private String topInventoryCd;
	@Column(name = "TOP_INVENTORY_NM")
	private String topInventoryNm;
	@Column(name = "TOP_ITEM_CD")
	private String topItemCd;
	@Column(name = "TOP_ITEM_NM")
	private String topItemNm;
	@Column(name = "TOP_ITEM_CLASS_CD")
	private String topItemClassCd;
	
	/**
	 * Column LVL is read into an Integer under the field name level, the same naming as in
	 * BomTreeEntity.
	 */
	@Column(name = "LVL")
	private Integer level;
	
	@Column(name = "PARENT_INVENTORY_CD")
	private String parentInventoryCd;
	@Column(name = "PARENT_INVENTORY_NM")
	private String parentInventoryNm;
	@Column(name = "PARENT_ITEM_CD")
	private String parentItemCd;
	@Column(name = "PARENT_ITEM_NM")
	private String parentItemNm;
	@Column(name = "PARENT_ITEM_CLASS_CD")
	private String parentItemClassCd;
	
	/**
	 * The three rate columns map to Double, so decimal values from the view become binary floating
	 * point, and a five-decimal value such as 0.33333 may not be held exactly.
	 */
	@Column(name = "PRODUCING_RATE")
	private Double producingRate;
	@Column(name = "ROUTE_CD")
	private String routeCd;
	@Column(name = "ROUTE_NM")
	private String routeNm;
	
	@Column(name = "CONSUMPTION_RATE")
	private Double consumptionRate;
	@Column(name = "CHILD_INVENTORY_CD")
	private String childInventoryCd;
	@Column(name = "CHILD_INVENTORY_NM")
	private String childInventoryNm;
	@Column(name = "CHILD_ITEM_CD")
	private String childItemCd;
	@Column(name = "CHILD_ITEM_NM")
	private String childItemNm;
	@Column(name = "CHILD_ITEM_CLASS_CD")
	private String childItemClassCd;
	@Column(name = "TOTAL_CONSUMPTION_RATE")
	private Double totalConsumptionRate;
	
	/**
	 * The only column with no counterpart in BomTreeEntity; it is read as a plain String and
	 * nothing here parses it.
	 */
	@Column(name = "BOM_PATH")
	private String bomPath;

	
	/**
	 * Returns the ID as loaded from the view; on an instance created with new and not yet
	 * persisted or loaded it is null.
	 */
	public String getId() {
		return id;
	}
	public String getTopInventoryCd() {
		return topInventoryCd;
	}
	public String getTopInventoryNm() {
		return topInventoryNm;
	}
	public String getTopItemCd() {
		return topItemCd;
	}
	public String getTopItemNm() {
		return topItemNm;
	}
	public String getTopItemClassCd() {
		return topItemClassCd;
	}
	/**
	 * Returns null on a new instance, since unlike the fields of BomRoutingEntity none of these
	 * fields has a default.
	 */
	public Integer getLevel() {
		return level;
	}
	public String getParentInventoryCd() {
		return parentInventoryCd;
	}
	public String getParentInventoryNm() {
		return parentInventoryNm;
	}
	public String getParentItemCd() {
		return parentItemCd;
	}
	public String getParentItemNm() {
		return parentItemNm;
	}
	public String getParentItemClassCd() {
		return parentItemClassCd;
	}
	public Double getProducingRate() {
		return producingRate;
	}
	public String getRouteCd() {
		return routeCd;
	}
	public String getRouteNm() {
		return routeNm;
	}
	public Double getConsumptionRate() {
		return consumptionRate;
	}
	public String getChildInventoryCd() {
		return childInventoryCd;
	}
	public String getChildInventoryNm() {
		return childInventoryNm;
	}
	public String getChildItemCd() {
		return childItemCd;
	}
	public String getChildItemNm() {
		return childItemNm;
	}
	public String getChildItemClassCd() {
		return childItemClassCd;
	}
	public Double getTotalConsumptionRate() {
		return totalConsumptionRate;
	}
	/**
	 * Returns the path text as loaded or last set, with no parsing or splitting.
	 */
	public String getBomPath() {
		return bomPath;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTopInventoryCd(String topInventoryCd) {
		this.topInventoryCd = topInventoryCd;
	}
	public void setTopInventoryNm(String topInventoryNm) {
		this.topInventoryNm = topInventoryNm;
	}
	public void setTopItemCd(String topItemCd) {
		this.topItemCd = topItemCd;
	}
	public void setTopItemNm(String topItemNm) {
		this.topItemNm = topItemNm;
	}
	public void setTopItemClassCd(String topItemClassCd) {
		this.topItemClassCd = topItemClassCd;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public void setParentInventoryCd(String parentInventoryCd) {
		this.parentInventoryCd = parentInventoryCd;
	}
	public void setParentInventoryNm(String parentInventoryNm) {
		this.parentInventoryNm = parentInventoryNm;
	}
	public void setParentItemCd(String parentItemCd) {
		this.parentItemCd = parentItemCd;
	}
	public void setParentItemNm(String parentItemNm) {
		this.parentItemNm = parentItemNm;
	}
	public void setParentItemClassCd(String parentItemClassCd) {
		this.parentItemClassCd = parentItemClassCd;
	}
	public void setProducingRate(Double producingRate) {
		this.producingRate = producingRate;
	}
	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}
	public void setRouteNm(String routeNm) {
		this.routeNm = routeNm;
	}
	public void setConsumptionRate(Double consumptionRate) {
		this.consumptionRate = consumptionRate;
	}
	public void setChildInventoryCd(String childInventoryCd) {
		this.childInventoryCd = childInventoryCd;
	}
	public void setChildInventoryNm(String childInventoryNm) {
		this.childInventoryNm = childInventoryNm;
	}
	public void setChildItemCd(String childItemCd) {
		this.childItemCd = childItemCd;
	}
	public void setChildItemNm(String childItemNm) {
		this.childItemNm = childItemNm;
	}
	public void setChildItemClassCd(String childItemClassCd) {
		this.childItemClassCd = childItemClassCd;
	}
	public void setTotalConsumptionRate(Double totalConsumptionRate) {
		this.totalConsumptionRate = totalConsumptionRate;
	}
	/**
	 * Stores the value as given; nothing checks it against the level or codes of the same row.
	 */
	public void setBomPath(String bomPath) {
		this.bomPath = bomPath;
	}                                                 
	
	
}
