/*
 * Picks the stocks an item consumer may draw from and splits a required quantity across them. The
 * constructor fetches candidate stocks once, has the validator sort each into a first-choice list
 * or a use-last list, and orders both lists with the stock sorter. getUsableStocks(double) then
 * walks those lists in order, taking from each stock until the requirement is met. An inspector
 * set after construction can replace the default order, which puts use-last stocks behind the
 * others.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.comparing.comparator.Sorter;
import com.telnorio.t3series.fp.model.comparing.comparator.StockSorter;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UsableStockProvider {
	/**
	 * Both lists are filled only by checkStocks during construction, so later allocations read
	 * them as they were then.
	 */
	private List<Stock> usableStocks = new ArrayList<>();
	private List<Stock> usableLastStocks = new ArrayList<>();
	private final ItemConsumer itemConsumer;
	private final Inventory inventory;
	private final StockUsabilityValidator validator;
	/**
	 * Stays null unless setUsableStockInspector is called, and while null updateStocks uses its
	 * default concatenation.
	 */
	private UsableStockInspectorAbstract inspector;
	
	public static abstract class UsableStockInspectorAbstract {
		protected final ItemConsumer itemConsumer;
		protected final double qty;

		public UsableStockInspectorAbstract(ItemConsumer itemConsumer, double qty) {
			this.itemConsumer = itemConsumer;
			this.qty = qty;
		}
		
		/**
		 * Receives both classified lists and returns the single ordered list that allocation walks
		 * through.
		 */
		abstract List<Stock> updateStocks(List<Stock> usableStocks, List<Stock> usableAtLastStocks);
	}

	public UsableStockProvider(ItemConsumer itemConsumer, Inventory inventory) {
		validator = new StockUsabilityValidator(itemConsumer);
		this.inventory = inventory;
		this.itemConsumer = itemConsumer;

		Sorter<Stock> sorter = new StockSorter(itemConsumer);

		List<Stock> stocks = inventory.getInventoryStorage().getUsableStocks(itemConsumer);

		// Both branches leave two sorted lists: one classifies first and then sorts each list, the
		// other sorts everything once and classifies in sorted order, which checkStocks keeps
		// because it only appends.
		if(inventory.isUseCheckerFirstStockUsageMethod()) {
			checkStocks(stocks);
			usableStocks = sorter.sort(usableStocks);
			usableLastStocks = sorter.sort(usableLastStocks);
		} else {
			List<Stock> sortedStocks = sorter.sort(stocks);
			checkStocks(sortedStocks);
		}
	}
	
	public void setUsableStockInspector(UsableStockInspectorAbstract inspector) {
		this.inspector = inspector;
	}

	/**
	 * A stock whose validator result is neither 0 nor 1 goes into neither list.
	 */
	private void checkStocks(List<Stock> stocks) {
		for(Stock stock: stocks) {
			int checkResult = validator.checkStockUsability(stock);

			// 0: usable, 1: usable only after the others
			if(checkResult == 0) {
				usableStocks.add(stock);
			} else if(checkResult == 1) {
				usableLastStocks.add(stock);
			}
		}
	}
	
	/**
	 * Returns stock-to-quantity assignments in the order they were used. For example, needing 10
	 * from stocks with 4, 0 and 8 available takes 4 from the first, skips the second and takes 6
	 * from the third. If the stocks run out first, the map covers less than was requested.
	 */
	public Map<Stock, Number> getUsableStocks(double requiredQty) {
		Map<Stock, Number> stockQtyMap = new HashMap<>();

		if(requiredQty <= 0.0) { return stockQtyMap; }

		// In the infinite case real stocks are ignored and the whole quantity is charged to the
		// inventory's dummy stock.
		if(isInfinite(itemConsumer, requiredQty, inventory)) {
			stockQtyMap.putAll(getDummyStocks(requiredQty, inventory));
			return stockQtyMap;
		}

		List<Stock> usableStocks = getUsableStocks();
		List<Stock> usableAtLastStocks = getUsableLastStocks();

		List<Stock> updatedStocks = updateStocks(usableStocks, usableAtLastStocks);

		// A LinkedHashMap keeps the entries in allocation order.
		stockQtyMap = new LinkedHashMap<>();

		for(Stock stock: updatedStocks) {
			double availQty = stock.getAvailableQuantity();

			if(availQty <= 0.0) { continue; }

			double usingQty = Math.min(availQty, requiredQty);

			stockQtyMap.put(stock, usingQty);

			// The remainder is reduced at the stock inventory's accuracy level and tested with
			// Numbers.isZero rather than compared with ==.
			Numbers.NumberAccuracyLevel numberAccuracyLevel = stock.getInventory().getModelManager().getPreference().getNumberAccuracyLevel();
			requiredQty = Numbers.subtract(numberAccuracyLevel, requiredQty, usingQty);

			if(Numbers.isZero(requiredQty)) { return stockQtyMap; }
		}

		
		double occupiedGap = getGapOfNeededAndOccupied(requiredQty, stockQtyMap);
		if(occupiedGap == 0.0) { return stockQtyMap; }

		
		return stockQtyMap;
	}
	
	private Map<Stock, Number> getDummyStocks(double qty, Inventory inventory) {
		Map<Stock, Number> result = new HashMap<>();
		if(qty <= 0.0) { return result; }
		
		result.put(inventory.getDummyStock(), qty);
		return result;
	}

	private double getGapOfNeededAndOccupied(double requiredQty, Map<Stock, Number> map) {
		double occupiedGap = requiredQty;

		if(map != null && !map.isEmpty()) {
			// The accuracy level is read from whichever key the map's iterator returns first.
			Numbers.NumberAccuracyLevel numberAccuracyLevel = map.keySet().iterator().next().getInventory().getModelManager().getPreference().getNumberAccuracyLevel();

			double madeStockInfoQty = Numbers.sum(numberAccuracyLevel, map.values());

			occupiedGap = Numbers.subtract(numberAccuracyLevel, requiredQty, madeStockInfoQty);
		}

		if(Numbers.isZero(occupiedGap)) { return 0.0; }

		return occupiedGap;
	}

	/**
	 * Without an inspector, first-choice stocks come before use-last stocks, each group keeping
	 * its sorted order, and every call builds a new list.
	 */
	public List<Stock> updateStocks(List<Stock> usableStocks, List<Stock> usableAtLastStocks) {
		if(inspector != null) {
			return inspector.updateStocks(usableStocks, usableAtLastStocks);
		}
		List<Stock> stocks = new ArrayList<>();

		stocks.addAll(usableStocks);
		stocks.addAll(usableAtLastStocks);

		return stocks;
	}

	private boolean isInfinite(ItemConsumer consumer, double qty, Inventory inventory) {
		LocalDateTime planEndDateTime = inventory.getModelManager().getPlanEndDateTime();
		LocalDateTime consumingDateTime = consumer.getConsumingDateTime();

		// True when the inventory is marked infinite, when the quantity is negative, or when the
		// consumer is an Activity whose consuming time is after the plan end.
		return inventory.isInfiniteMaterial() || qty < 0.0 || (consumer instanceof Activity && consumingDateTime.isAfter(planEndDateTime));
	}

	/**
	 * Returns the provider's own list rather than a copy, so callers share it with allocation.
	 */
	public List<Stock> getUsableStocks() {
		return usableStocks;
	}
	
	public List<Stock> getUsableLastStocks() {
		return usableLastStocks;
	}
	
}
