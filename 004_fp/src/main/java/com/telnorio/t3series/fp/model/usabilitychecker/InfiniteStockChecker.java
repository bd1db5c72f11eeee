/*
 * Stock check for infinite stock whose constraint method returns 0 for every stock, whether or not
 * the stock is infinite but not hard-infinite.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

public class InfiniteStockChecker extends StockUsabilityCheckerAbstract {
	
	private static final long serialVersionUID = 10000045454L;

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		if(stock.isInfinite() && !stock.isHardInfinite()) return 0;
		return 0;
	}	
}
