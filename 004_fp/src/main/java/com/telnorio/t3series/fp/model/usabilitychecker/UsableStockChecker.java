/*
 * Rejects a stock only when the consumer's work order has a usable-stock setting and that order
 * does not accept the stock; when there is no setting, every stock passes this check.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

public class UsableStockChecker extends StockUsabilityCheckerAbstract {

	private static final long serialVersionUID = -6760464063677567058L;

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		
		if (!itemConsumer.getWorkOrder().hasUsableStockSetting()) {
			return USABLE_STOCK;
		} else {
			
			if (itemConsumer.getWorkOrder().isUsableStock(stock)) {
				return USABLE_STOCK;
			} else {
				return UNUSABLE_STOCK;
			}
		}
	}
	
	
}
