/*
 * Prohibits stock dated after the plan end date-time from the consumer's model manager.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.model.Stock;

import java.time.LocalDateTime;

/**
 * Plan Horizon 밖의 Stock을 사용하지 못하도록 하는 규칙
 *
 */
public class ProhibitionForUltraHorizonStock extends ProhibitionForStockAbstract {

	private static final long serialVersionUID = -5276637500798726213L;
	
	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		// The consumer is cast to Model to reach its model manager, so every consumer passed here
		// must be a Model.
		LocalDateTime scheduleEndDate = ((Model)itemConsumer).getModelManager().getPlanEndDateTime(); 
		// A stock with no date-time passes with 0, and a stock dated exactly at the plan end is
		// also allowed.
		if (stock.getDateTime()!=null && stock.getDateTime().isAfter(scheduleEndDate)) return 3;
		return 0;
	}
}
