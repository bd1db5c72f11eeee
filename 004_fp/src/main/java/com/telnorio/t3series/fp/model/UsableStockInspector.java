/*
 * Picks stocks for an item consumer by supply group. It merges the two given stock lists, usable
 * stocks first. Each stock is added to every supply group obtained for the consumer that accepts
 * it. The first group whose running available quantity reaches qty wins, and its stocks are
 * returned; if none does, an empty list is returned.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ItemSupplyForBundle.ItemSupplyGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UsableStockInspector extends UsableStockProvider.UsableStockInspectorAbstract{

	public UsableStockInspector(ItemConsumer itemConsumer, double qty) {
		super(itemConsumer, qty);
	}

	@Override
	List<Stock> updateStocks(List<Stock> usableStocks, List<Stock> usableLastStocks) {
		Set<ItemSupplyGroup> itemSupplyGroups = getItemSupplyGroups();
		return getUsableStocksByGroup(itemSupplyGroups, usableStocks, usableLastStocks, qty);
	}
	
	private List<Stock> getUsableStocksByGroup(final Set<ItemSupplyGroup> itemSupplyGroups, final List<Stock> usableStocks,
			final List<Stock> usableAtLastStocks, final double qty) {
		Map<ItemSupplyGroup, List<Stock>> stocks = new HashMap<>();
		Map<ItemSupplyGroup, Double> stockQty = new HashMap<>();
		List<Stock> allStocks = new ArrayList<>();
		allStocks.addAll(usableStocks);
		// Usable stocks come first, so they are counted before the other list's stocks.
		allStocks.addAll(usableAtLastStocks);

		for (Stock eachUsableStock : allStocks) {
			// A stock accepted by several groups counts toward each of them.
			for (ItemSupplyGroup eachGroup : itemSupplyGroups) {
				if (eachGroup.isAppliable(eachUsableStock)) {
					Double accumulatedQty = stockQty.get(eachGroup);
					List<Stock> list = stocks.get(eachGroup);
					if (list == null) {
						list = new ArrayList<Stock>();
						stocks.put(eachGroup, list);
						// A new group starts at zero; after that its running total is read back
						// from stockQty.
						accumulatedQty = 0D;
					}

					accumulatedQty += eachUsableStock.getAvailableQuantity();
					list.add(eachUsableStock);

					// Example: qty 10 with matching stocks of 4, 3 and 5 returns all three once
					// the total reaches 12, so the list can overshoot qty; a qty of zero or less
					// returns the first matching stock.
					if (accumulatedQty >= qty) {
						return list;
					}

					stockQty.put(eachGroup, accumulatedQty);
				}
			}
		}

		// Partial coverage is discarded: when no group reaches qty the result is empty.
		return Collections.emptyList();
	}

	private Set<ItemSupplyGroup> getItemSupplyGroups() {
		return ItemSupplyForBundle.getItemSupplyGroups(this.itemConsumer);
	}
}
