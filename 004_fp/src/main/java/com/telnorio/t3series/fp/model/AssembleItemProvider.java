/*
 * Chooses which inventory an assembling provider draws from. For an Activity consumer, each child
 * provider's inventory is ranked by the route's source-link priority for the consumer's work
 * order. Infinite item types come ahead of the rest, and lower priority numbers come first within
 * each group. Consumers that are not activities fall back to the parent's choice.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssembleItemProvider extends MultiItemProvider {
	private static final long serialVersionUID = -5226526527565911807L;
	
	public AssembleItemProvider(ItemConsumer consumer) {
		super(consumer);
	}
	public AssembleItemProvider(ItemConsumer consumer, double requiredQuantity) {
		super(consumer, requiredQuantity);
	}
	public AssembleItemProvider(ItemConsumer consumer, double requiredQuantity, ItemUsingTrace itemUsingTrace) {
		super(consumer, requiredQuantity, itemUsingTrace);
	}

	public Inventory getInventory() {
		if(!(itemConsumer instanceof Activity))
			return super.getInventory();

		// Keyed by inventory, so providers sharing an inventory collapse to one entry holding the
		// priority of the last one seen.
		Map<Inventory, Integer> priorityMap = new HashMap<Inventory, Integer>();
		Route route = ((Activity)itemConsumer).getRoute();
		for (ItemProvider provider : providers) {
			Inventory inventory = provider.getInventory();
			RouteInventoryLink link = route.getSourceLink(inventory, itemConsumer.getWorkOrder());
			priorityMap.put(inventory, link.getPriority());
		}
		
		List<Inventory> inventories = new ArrayList<>(priorityMap.keySet());
		inventories.sort((x, y) -> {
			// Infinite types map to 1 and others to 2, so infinite inventories sort first
			// regardless of link priority.
			int type1 = x.getItemType().isInfinite() ? 1 : 2;
			int type2 = y.getItemType().isInfinite() ? 1 : 2;
			if(type1!=type2)
				return type1<type2 ? -1 : 1;
			int priority1 = priorityMap.get(x);
			int priority2 = priorityMap.get(y);
			return Integer.compare(priority1, priority2);
		});

		// Requires at least one provider; with none, the list is empty and get(0) throws.
		return inventories.get(0);
	}
}
