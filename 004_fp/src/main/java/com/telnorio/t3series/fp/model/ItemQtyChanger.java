/*
 * Declares an active flag plus a dated quantity change per inventory, with a per-changer
 * breakdown.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;
import java.util.Map;

public interface ItemQtyChanger {
	boolean isActive();
	LocalDateTime getChangeDateTime(Inventory inven);
	double getChangeQty(Inventory inven);
	Map<ItemQtyChanger, Double> getQuantityChangeInformation(Inventory inven);
	
}
