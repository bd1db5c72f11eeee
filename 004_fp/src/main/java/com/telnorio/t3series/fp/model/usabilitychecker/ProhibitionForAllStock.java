/*
 * Prohibition that registers the initial-stock and in-process-stock prohibition checkers by name,
 * and whose own constraint check always returns 3.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

public class ProhibitionForAllStock extends ProhibitionForStockAbstract {
	
	private static final long serialVersionUID = -2284792085263832153L;
	/**
	 * Every instance takes the shared manager from getInstance.
	 */
	StockUsabilityCheckerManager stockConstraintController = StockUsabilityCheckerManager.getInstance();
	
	public ProhibitionForAllStock() {
		try{
			// If a lookup throws, the trace is printed and construction goes on with only the
			// checkers added before the failure.
			super.addStockConstraint(stockConstraintController.getStockUsabilityChecker("ProhibitionForInitialStock"));
			super.addStockConstraint(stockConstraintController.getStockUsabilityChecker("ProhibitionForInProcessStock"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock){
		return 3;
	}
}
