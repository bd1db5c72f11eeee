/*
 * Callback told the kind of inventory change and the stock it concerns.
 */
package com.telnorio.t3series.fp.model;

public interface InventoryStorageEventListener {
	void inventoryStatusChanged(InventoryStorageEventType eventType, Stock stock);
}
