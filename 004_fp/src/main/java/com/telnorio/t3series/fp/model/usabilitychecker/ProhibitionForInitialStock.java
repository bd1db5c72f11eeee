package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

/**
 * Returns 3 for any stock that is not in-process stock, and 0 for in-process stock.
 */
public class ProhibitionForInitialStock extends ProhibitionForStockAbstract {

	private static final long serialVersionUID = -1417821759613248134L;
	
	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		if(stock.isInProcessStock() == false){
			return 3;
		}else{
			return 0;
		}
	}	
}
