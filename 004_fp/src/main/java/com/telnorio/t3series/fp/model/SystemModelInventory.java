/*
 * An inventory that stands for a set of actual inventories, each paired with a consuming rate and
 * kept in insertion order; isSystemModel returns true, and subclasses pick the assemble or
 * alternate flag, both false here.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class SystemModelInventory extends Inventory {

	private static final long serialVersionUID = -2491571890213491882L;

	/**
	 * Adding the same inventory again replaces its rate but keeps its original position in the
	 * iteration order.
	 */
	private final Map<Inventory, Double> inventories = new LinkedHashMap<Inventory, Double>();

	public SystemModelInventory(String inventoryCode, String inventoryName, String inventoryDescription, Stage stage, Item item, ItemType itemType, LocalDateTime startStockDateTime, LocalDateTime terminalStockDateTime) {
		super(inventoryCode, inventoryName, inventoryDescription, stage, item, itemType, startStockDateTime, terminalStockDateTime);
	}

	@Override
	public boolean isSystemModel() {
		return true;
	}

	public void addActualInventory(Inventory inventory, double rate) {
		inventories.put(inventory, rate);
	}

	public Set<Inventory> getActualInventories() {
		return inventories.keySet();
	}

	/**
	 * The stored rate is unboxed, so asking for an inventory that was never added throws
	 * NullPointerException.
	 */
	public double getConsumingRate(Inventory inventory) {
		return inventories.get(inventory);
	}

	public boolean isAssemble() {
		return false;
	}

	public boolean isAlternate() {
		return false;
	}
}
