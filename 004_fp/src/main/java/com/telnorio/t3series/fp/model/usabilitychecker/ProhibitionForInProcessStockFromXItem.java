package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

/**
 * Returns 3 for in-process stock that the stock reports as coming from an XItem, and 0 for any
 * other stock.
 */
public class ProhibitionForInProcessStockFromXItem extends ProhibitionForStockAbstract {
	
	private static final long serialVersionUID = 6442232728418619546L;

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		return (stock.isInProcessStockFromXItem()) ? 3 : 0;
	}	
}
