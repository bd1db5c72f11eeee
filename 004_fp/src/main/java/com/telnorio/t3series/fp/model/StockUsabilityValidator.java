package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;

import java.util.List;

/**
 * Provider for checking that the stock of stock usability checker is available for {@link ItemConsumer}.
 * It is a visitor pattern of StockUsabilityChecker class.
 * You add the {@link StockUsabilityChecker} to {@link WorkOrder} and if you calls checkStockUsability method on this,
 * it may check if {@link Stock} available for {@link ItemConsumer} through StockUsabilityChecker list of {@link WorkOrder}.
 * @see StockUsabilityChecker
 * @see WorkOrder
 */
public class StockUsabilityValidator {

	/**
	 * Every check runs for this consumer, whose work order supplies the checkers for each stock's
	 * inventory.
	 */
	private final ItemConsumer itemConsumer;

	public StockUsabilityValidator(ItemConsumer itemConsumer) {
		this.itemConsumer = itemConsumer;
	}

	/**
	 * Returns the results of all stock usability checkers of the stock's inventory, combined bitwise.
	 * @param stock Stock to check.
	 * @return Combined check result.
	 */
	public int checkStockUsability(final Stock stock) {
		// The result is the bitwise OR of all checker results. It stays 0 when the inventory has
		// no checkers.
		int checkResult = 0;
		WorkOrder workOrder = itemConsumer.getWorkOrder();
		List<StockUsabilityChecker> stockUsabilityCheckers = workOrder.getStockUsabilityCheckerListPerItem(stock.getInventory());
		for (StockUsabilityChecker stockUsabilityChecker : stockUsabilityCheckers) {
			checkResult |= stockUsabilityChecker.checkUsableStock(itemConsumer, stock);
			// both result bits set; further checkers cannot change the result
			if (checkResult == 3)
				break;
		}
		return checkResult;
	}
}
