/*
 * Prohibits stock dated after the last consuming date of an activity bundle. A consumer that is
 * not a bundle, or a bundle with no consuming dates, gives 0.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ActivityBundle;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

import java.time.LocalDateTime;
import java.util.SortedSet;

public class ProhibitionForOutOfTimeStockActivityBundle extends ProhibitionForStockAbstract {

	private static final long serialVersionUID = 8451111434953515698L;
	
	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock){
		if (!(itemConsumer instanceof ActivityBundle)){
			return 0;
		}
		ActivityBundle activityBundle = (ActivityBundle)itemConsumer;
		SortedSet<LocalDateTime> consumingDates = activityBundle.getConsumingDates();
		if (consumingDates == null || consumingDates.isEmpty()) return 0;
		// Only the latest date in the sorted set matters. For example, with dates on days 3 and 5
		// and a stock dated day 6, day 5 is before day 6, so the result is 3.
		LocalDateTime last = consumingDates.last();
		if (last.isBefore(stock.getDateTime())){
			return 3;
		}else{
			return 0;
		}
	}
	
}
