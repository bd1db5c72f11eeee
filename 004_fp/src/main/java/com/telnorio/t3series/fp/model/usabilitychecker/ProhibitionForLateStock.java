package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

/**
 * Turns the late-stock result of the parent check into a prohibition. A stock dated after the
 * consumer's LPST date-time gives 3 instead of 1.
 */
public class ProhibitionForLateStock extends LateStockUsabilityChecker{

	private static final long serialVersionUID = 8778126918650072350L;

	@Override
	protected int checkUsableStockInMyStockConstraint(
			ItemConsumer itemConsumer, Stock stock) {
		// The parent returns only 1 or 0, so the result here is either 3 or 0.
		int result = super.checkUsableStockInMyStockConstraint(itemConsumer, stock);
		// 늦은 재고는 사용 불가로 처리
		if(result == 1) return 3;
		else
			return result;
	}
}
