package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

/**
 * Prohibition that registers the order-based and XItem-based in-process-stock prohibitions by
 * name, and whose own constraint check always returns 0.
 */
public class ProhibitionForInProcessStock extends ProhibitionForStockAbstract {
	
	private static final long serialVersionUID = 6278313518005977726L;
	StockUsabilityCheckerManager stockConstraintController = StockUsabilityCheckerManager.getInstance();
	
	public ProhibitionForInProcessStock() {
		try{
			// The two checkers are added in this order. An exception stops the adding, and it is
			// printed rather than rethrown.
			super.addStockConstraint(stockConstraintController.getStockUsabilityChecker("ProhibitionForInProcessStockFromOrder"));
			super.addStockConstraint(stockConstraintController.getStockUsabilityChecker("ProhibitionForInProcessStockFromXItem"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock){
		return 0;
	}
}
