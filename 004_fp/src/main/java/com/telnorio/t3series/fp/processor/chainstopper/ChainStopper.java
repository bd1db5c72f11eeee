/*
 * Callback that decides, from an item consumer, an inventory item and a quantity, whether a stop
 * condition holds.
 */
package com.telnorio.t3series.fp.processor.chainstopper;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;

public interface ChainStopper {
	boolean isStopCondition(ItemConsumer itemConsumer, Inventory item, double useQty);
}
