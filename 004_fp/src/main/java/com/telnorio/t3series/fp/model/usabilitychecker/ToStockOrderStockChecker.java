/*
 * Rejects a stock when the consumer's work order is a to-stock order whose inventory equals the
 * stock's inventory; in every other case it lets the stock through, after any sub-constraints have
 * been checked.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

public class ToStockOrderStockChecker extends StockUsabilityCheckerAbstract {

	private static final long serialVersionUID = -2702738456187482000L;

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		
		if (itemConsumer.getWorkOrder().isToStock() &&
				itemConsumer.getWorkOrder().getInventory().equals(stock.getInventory())) {
			return UNUSABLE_STOCK;
		}
		
		return USABLE_STOCK;
	}
	
	
}
