/*
 * Flags a stock whose date-time falls after the consumer's LPST date-time by returning 1, and
 * returns 0 otherwise.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

import java.time.LocalDateTime;

public class LateStockUsabilityChecker extends StockUsabilityCheckerAbstract {
	private static final long serialVersionUID = 3689681441914515202L;
	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		LocalDateTime requiredDateTime = itemConsumer.getLpstDateTime();
		// The test is strict, so a stock dated exactly at the LPST date-time gives 0.
		if(stock.getDateTime().isAfter(requiredDateTime)) return 1;
		return 0;
	}
}
