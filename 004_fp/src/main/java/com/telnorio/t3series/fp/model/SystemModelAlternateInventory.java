/*
 * Marks a system-model inventory as an alternate one: every constructor argument goes unchanged to
 * SystemModelInventory, and only isAlternate is overridden to return true, so isAssemble stays
 * false.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;

public class SystemModelAlternateInventory extends SystemModelInventory {

	private static final long serialVersionUID = 9168913289685459658L;

	public SystemModelAlternateInventory(String inventoryCode, String inventoryName, String inventoryDescription, Stage stage, Item item, ItemType itemType, LocalDateTime startStockDateTime, LocalDateTime terminalStockDateTime) {
		super(inventoryCode, inventoryName, inventoryDescription, stage, item, itemType, startStockDateTime, terminalStockDateTime);
	}

	@Override
	public boolean isAlternate() {
		return true;
	}

}
