package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

/**
 * Returns 3 for in-process stock that the stock reports as coming from an order, and 0 for any
 * other stock.
 */
public class ProhibitionForInProcessStockFromOrder extends ProhibitionForStockAbstract {
	
	private static final long serialVersionUID = 2762003680641930398L;

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		return stock.isInProcessStockFromOrder() ? 3 : 0;
	}	
}
