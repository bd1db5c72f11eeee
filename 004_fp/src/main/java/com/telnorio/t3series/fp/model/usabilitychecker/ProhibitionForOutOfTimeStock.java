package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

import java.time.LocalDateTime;

/**
 * Prohibits a stock that cannot be used at the consumer's consuming date-time.
 */
public class ProhibitionForOutOfTimeStock extends ProhibitionForStockAbstract {
	
	private static final long serialVersionUID = -2284792085263832153L;
	StockUsabilityCheckerManager stockConstraintController = StockUsabilityCheckerManager.getInstance();
	
	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock){
		final LocalDateTime consumingDateTime = itemConsumer.getConsumingDateTime();
		// Returns 0 when usableAt accepts the consuming date-time and 3 when it does not.
		return stock.usableAt(consumingDateTime) ? 0 : 3;
	}
}
