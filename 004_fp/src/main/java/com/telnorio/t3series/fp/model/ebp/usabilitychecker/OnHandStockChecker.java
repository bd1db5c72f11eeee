/*
 * Implements the per-stock check of StockUsabilityCheckerAbstract. Stock of a non-intermediate
 * item, in-process stock and stock already assigned to the consumer's work order all return 0.
 * Other intermediate stock returns 3 only when its date time falls after the model manager's stock
 * usable date time.
 */
package com.telnorio.t3series.fp.model.ebp.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerAbstract;
import com.telnorio.t3series.fp.util.DateTimes;

public class OnHandStockChecker extends StockUsabilityCheckerAbstract {

	private static final long serialVersionUID = 5819787780922101591L;

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		if (stock.getInventory().isIntermediateItem()) {
			if (stock.isInProcessStock()) {
				return 0;
			} else if (stock.isAssigned(itemConsumer.getWorkOrder())) {
				return 0;
			}

			final ModelManager modelManager = itemConsumer.getWorkOrder().getModelManager();
			// Both times are compared in epoch milliseconds, so a stock dated exactly at the
			// usable time falls through to 0.
			long stockUsableDateTime = DateTimes.asMillis(modelManager.getStockUsableDateTime());
			// Stock that becomes available only after the usable date time is deferred
			if (DateTimes.asMillis(stock.getDateTime()) > stockUsableDateTime) {
				return 3;
			}

			return 0;
		}
		return 0;
	}
}
