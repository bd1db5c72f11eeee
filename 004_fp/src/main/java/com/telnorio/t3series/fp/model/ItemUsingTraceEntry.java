/*
 * A trace step that reports considerability and its inventory, and judges the next step's
 * aliveness.
 */
package com.telnorio.t3series.fp.model;

public interface ItemUsingTraceEntry {
	public boolean isConsiderable();
	public Inventory getInventory();
	public boolean decideAlivenessOf(ItemUsingTraceEntry afterItemProvider);
}
