/*
 * Stock check that returns 3 only for infinite stock of an intermediate item, and 0 for everything
 * else, including infinite stock of other items.
 */
package com.telnorio.t3series.fp.model.ebp.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerAbstract;

public class ProhibitionForInfiniteStock extends StockUsabilityCheckerAbstract {
	private static final long serialVersionUID = -5737501520998791906L;

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		if (stock.getInventory().isIntermediateItem() && stock.isInfinite()) {
			return 3;
		}

		return 0;
	}

}
