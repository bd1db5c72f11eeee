/*
 * Returns 0 when the stock reports itself usable for the consumer's work order through
 * checkUsableStock, and 3 when it does not.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WorkOrder;

public class ProhibitionForUnusablePeggedStock extends StockUsabilityCheckerAbstract {
	
	private static final long serialVersionUID = 5059835751692323016L;

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		WorkOrder workOrder = itemConsumer.getWorkOrder();
		if(stock.checkUsableStock(workOrder)) return 0;
		return 3;
	}	
}
