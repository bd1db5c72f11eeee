/*
 * Builds item-using patterns for one consumer's demand on a master inventory, using an event-based
 * stock provider. Each call to getItemUsingPatterns first registers two stock usability checkers
 * on the consumer's work order through init(). It removes them through fine() before returning, so
 * the provider and the base inspector see them only during that call. Non-material items get one
 * pattern with the usable stocks found. Other items that are neither alternative nor exclusive are
 * matched against the work order's assigned stocks, and alternative or exclusive consumption takes
 * over the base inspector's first pattern. Every returned pattern is set to mode 1.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.InventoryInspectorAbstract;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ItemUsingTrace;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.ebp.EventBasedUsableStockProvider;
import com.telnorio.t3series.fp.model.ebp.usabilitychecker.OnHandStockChecker;
import com.telnorio.t3series.fp.model.ebp.usabilitychecker.ProhibitionForInfiniteStock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InventoryInspectorEventBased extends InventoryInspectorAbstract {
	/**
	 * The checker instances are kept in fields so that fine() removes exactly the objects that
	 * init() added.
	 */
	private final OnHandStockChecker onHandStockChecker = new OnHandStockChecker();
	private final ProhibitionForInfiniteStock prohibitionForInfiniteStock = new ProhibitionForInfiniteStock();

	public InventoryInspectorEventBased(ItemConsumer consumer, ProviderGeneratorAbstract.ItemConsumptions itemConsumptions, double neededQty) {
		super(consumer, itemConsumptions, neededQty);
	}

	@Override
	public Iterable<? extends ItemUsingPattern> getItemUsingPatterns(ItemUsingTrace itemUsingTrace) {
		init();
		List<ItemUsingPattern> result = new ArrayList<>();
		ProviderGeneratorAbstract.ItemConsumptions itemConsumptions = this.getItemConsumptions();
		Inventory inventory = itemConsumptions.getMasterInventory();

		EventBasedUsableStockProvider provider = new EventBasedUsableStockProvider(this.getItemConsumer(), inventory);
		// Non-material branch: the pattern quantity is what the provider actually holds, so for
		// held stocks {A: 3, B: 2} the recorded quantity is 5, whatever the needed quantity.
		if (!inventory.getItemType().isMaterial()) {
			Map<Stock, Number> holdStocks = provider.getUsableStocks(this.getQty(), false);
			double totalStockQty = 0;
			for (Number qty : holdStocks.values()) {
				totalStockQty += qty.doubleValue();
			}

			ItemUsingPattern pattern = new ItemUsingPattern(getQty(), itemConsumptions);
			pattern.addItemUsingPattern(inventory, totalStockQty);
			pattern.setStockQtyMap(holdStocks);
			pattern.setPatternMode(1);
			result.add(pattern);
			// The checkers are removed here because this branch returns early; the other branches
			// reach fine() at the end of the method.
			fine();
			return result;
		} else if (!itemConsumptions.isAlternativeConsuming() && !itemConsumptions.isExclusiveConsuming()) {
			List<Stock> assignedStocks = new ArrayList<Stock>();
			// Only the work order's assigned stocks that belong to this master inventory are
			// passed on to the provider.
			List<Stock> assignedAllStocks = this.getItemConsumer().getWorkOrder().getAssignedStocks();
			for (Stock stock : assignedAllStocks) {
				if (stock.getInventory().equals(inventory)) {
					assignedStocks.add(stock);
				}
			}
			if (!assignedStocks.isEmpty()) {
				double totalStockQty = this.getQty();
				Map<Stock, Number> holdStocks;
				if (!inventory.getItemType().isMaterial()) {
					holdStocks = provider.getUsableStocks(this.getQty(), false, assignedStocks);
					totalStockQty = 0;
					for (Number qty : holdStocks.values()) {
						totalStockQty += qty.doubleValue();
					}
				} else {
					// With the true flag, totalStockQty stays at the needed quantity instead of
					// the sum of the held stocks.
					holdStocks = provider.getUsableStocks(this.getQty(), true, assignedStocks);
				}
				ItemUsingPattern pattern = new ItemUsingPattern(getQty(), itemConsumptions);
				// The stock map is attached only when the provider returned stocks, so a null or
				// empty result leaves the pattern without one.
				if (holdStocks != null && !holdStocks.isEmpty()) {
					pattern.setStockQtyMap(holdStocks);
				}
				pattern.addItemUsingPattern(inventory, totalStockQty);
				pattern.setPatternMode(1);

				result.add(pattern);
			} else {
				// With no matching assigned stocks, no provider call is made: a material item is
				// recorded at the full needed quantity, a non-material one at 0.
				double stockQty = 0;
				if (inventory.getItemType().isMaterial()) {
					stockQty = this.getQty();
				}

				ItemUsingPattern pattern = new ItemUsingPattern(getQty(), itemConsumptions);
				pattern.addItemUsingPattern(inventory, stockQty);
				pattern.setPatternMode(1);
				result.add(pattern);
			}

		} else {
			ItemUsingPattern pattern = new ItemUsingPattern(getQty(), itemConsumptions);
			result.add(pattern);

			// Only the first pattern from the base inspector is taken over
			Iterable<? extends ItemUsingPattern> itemUsingPatterns = super.getItemUsingPatterns(itemUsingTrace);
			// The break after the first pattern means any further patterns from the base inspector
			// are ignored.
			for (Iterator<? extends ItemUsingPattern> iterator = itemUsingPatterns.iterator(); iterator.hasNext();) {
				ItemUsingPattern each = iterator.next();
				for (Inventory eachItem : each.getInventories()) {
					double stockQuantity = each.getStockQuantity(eachItem);
					pattern.addItemUsingPattern(eachItem, stockQuantity);
				}
				break;
			}

			Collection<Inventory> items = pattern.getInventories();

			// Inventories the base pattern left out are added with quantity 0, so every inventory
			// of the consumptions appears in the pattern.
			for (Inventory eachItem : itemConsumptions.getInventories()) {
				if (!items.contains(eachItem)) {
					pattern.addItemUsingPattern(eachItem, 0);
				}
			}
			pattern.setPatternMode(1);
		}
		fine();
		return result;
	}

	/**
	 * Reports insufficient supply for every trace, inventory and quantity.
	 */
	@Override
	public boolean isEnoughSupply(ItemUsingTrace trace, Inventory inventory, double neededQty) {
		return false;
	}

	// Registers the temporary stock usability checkers on the work order
	private void init() {
		WorkOrder workOrder = this.getItemConsumer().getWorkOrder();
		// Both checkers are registered under the "ALL" key, which fine() also uses to remove them.
		workOrder.addStockUsabilityChecker("ALL", onHandStockChecker);
		workOrder.addStockUsabilityChecker("ALL", prohibitionForInfiniteStock);
	}

	// Removes the checkers registered in init()
	private void fine() {
		WorkOrder workOrder = this.getItemConsumer().getWorkOrder();
		workOrder.removeStockUsabilityChecker("ALL", onHandStockChecker);
		workOrder.removeStockUsabilityChecker("ALL", prohibitionForInfiniteStock);
	}
}
