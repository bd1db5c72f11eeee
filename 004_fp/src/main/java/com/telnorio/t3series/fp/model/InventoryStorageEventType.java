/*
 * Kinds of inventory change; InventoryStorage fires STOCK_ADD from addStock and STOCK_REMOVE from
 * removeStock.
 */
package com.telnorio.t3series.fp.model;

public enum InventoryStorageEventType {
	DECREASE_QTY,
	INCREASE_QTY, CHANGE_DATE, STOCK_ADD, STOCK_REMOVE, STOCK_ASSIGN_CHANGED
}
