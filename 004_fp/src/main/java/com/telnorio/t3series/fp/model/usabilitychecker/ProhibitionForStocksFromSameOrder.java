/*
 * Prohibits in-process stock that belongs to the same work order as the consumer, unless it is
 * linked to an executed activity that goes to stock.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.InProcessStock;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WipActivity;
import com.telnorio.t3series.fp.model.WorkOrder;

public class ProhibitionForStocksFromSameOrder extends ProhibitionForStockAbstract {
	
	private static final long serialVersionUID = -2284792085263832153L;

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		if (stock.isInProcessStock()) {
			InProcessStock inProcessStock = (InProcessStock) stock;
			WorkOrder workOrder = inProcessStock.getWorkOrder();
			if(workOrder != null && workOrder.equals(itemConsumer.getWorkOrder())) {
				Activity act = inProcessStock.getRelatedActivity();
				// Short-circuiting means the cast to WipActivity runs only when the activity is
				// non-null and isExecutedActivity is true. A null activity or a non-executed one
				// gives 3 on its own.
				if (act == null || !act.isExecutedActivity() || !((WipActivity)act).isToStock()) {
					return 3;
				}
			}
		}
		return 0;
	}
}
