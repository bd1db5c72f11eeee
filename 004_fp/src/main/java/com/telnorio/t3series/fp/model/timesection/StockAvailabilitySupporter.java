/*
 * Narrows a set of candidate starting time sections to the times when the root activity's required
 * stock is available. The public entry point resolves one item supply per inventory key in the
 * quantity map, then each supply's sections for its quantity are passed through every informer
 * extension and intersected into a clone of the starting sections.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemSupplyAbstract;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StockAvailabilitySupporter {
	
	protected TimeSectionLists getStartingTimeSectionsByAvailableStock(final TimeSectionDecisionParameter timeSectionDecisionParameter,
			final TimeSectionLists startingTimeSections, final Activity rootActivity, final Map<Inventory, Double> stockQuantityPerItem, final Set<TimeSectionInformerExtension> periodExtensionInformers) {
		final List<ItemSupplyAbstract<?>> itemSupplies = new ArrayList<>();
		for(final Inventory inventory : stockQuantityPerItem.keySet()) {
			final ItemSupplyAbstract<?> itemSupply = rootActivity.getItemSupply(inventory);
			itemSupplies.add(itemSupply);
		}
		return getStartingTimeSectionsByItemSupplies(startingTimeSections, rootActivity, itemSupplies, stockQuantityPerItem, timeSectionDecisionParameter, periodExtensionInformers);
	}
	
	private TimeSectionLists getStartingTimeSectionsByItemSupplies(final TimeSectionLists timeSections,
			final Activity rootActivity, final List<ItemSupplyAbstract<?>> itemSupplies, final Map<Inventory, Double> stockQuantityPerItem, final TimeSectionDecisionParameter timeSectionDecisionParameter, final Set<TimeSectionInformerExtension> periodExtensionInformers) {
		
		TimeSectionLists resultTimeSections = timeSections.clone();

		for(final ItemSupplyAbstract<?> itemSupply : itemSupplies) {
			final Double quantity = stockQuantityPerItem.get(itemSupply.getInventory());
			// A null quantity for a supply's inventory skips that supply, so it places no limit on
			// the result.
			if(quantity != null) {
				TimeSectionLists tempTimeSections = itemSupply.getTimeSections(quantity);
				
				// Each informer receives the previous informer's output, so the final sections
				// depend on the set's iteration order.
				for(final TimeSectionInformerExtension informer : periodExtensionInformers) {
					tempTimeSections = informer.modifyTimeSections(tempTimeSections, timeSectionDecisionParameter);
				}
				
				// Intersecting step by step means the result only keeps times that satisfy every
				// supply; once one supply leaves no common time, the result stays empty.
				resultTimeSections.intersection(tempTimeSections);
			}
		}
		
		return resultTimeSections;
	}
}
