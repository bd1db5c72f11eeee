/*
 * Marks a system-model inventory as an assemble one: every constructor argument goes unchanged to
 * SystemModelInventory, and only isAssemble is overridden to return true, so isAlternate stays
 * false.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;

public class SystemModelAssembleInventory extends SystemModelInventory {

	private static final long serialVersionUID = 4861737787689502583L;

	public SystemModelAssembleInventory(String inventoryCode, String inventoryName, String inventoryDescription, Stage stage, Item item, ItemType itemType, LocalDateTime startStockDateTime, LocalDateTime terminalStockDateTime) {
		super(inventoryCode, inventoryName, inventoryDescription, stage, item, itemType, startStockDateTime, terminalStockDateTime);
	}

	@Override
	public boolean isAssemble() {
		return true;
	}

}
