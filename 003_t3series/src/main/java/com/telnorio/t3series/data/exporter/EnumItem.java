/*
 * Declares a contract for named items that can look up an item by name and list all items.
 */
package com.telnorio.t3series.data.exporter;

public interface EnumItem {
	public String getItemName();
	public EnumItem getItem(String itemName);
	public EnumItem[] getItems();
}
