package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

import java.io.Serializable;

/**
 * Implementations return one of the three constants below. Combining checkers let UNUSABLE_STOCK
 * override USABLE_STOCK_AT_LAST, and let USABLE_STOCK_AT_LAST override USABLE_STOCK.
 */
public interface StockUsabilityChecker extends Serializable {
	
	/**
	 * 재고의 사용여부 검사 결과를 돌려주는 method 이다. 
	 * @param itemConsumer
	 * @param stock 사용가능여부를 검사할 재고
	 * @return {@link #USABLE_STOCK}, {@link #UNUSABLE_STOCK} 또는 
	 * 			{@link #USABLE_STOCK_AT_LAST} 상수값 중 하나
	 */
	public int checkUsableStock(ItemConsumer itemConsumer, Stock stock);
	
	/**
	 * 유효한 사용가능한 재고
	 */
	public final int USABLE_STOCK = 0;
	
	/**
	 * 유효하면서도 이 재고만 사용가능함으로 처리된 경우 
	 */
	public final int USABLE_STOCK_AT_LAST = 1;

	/**
	 * 사용가능하지 않은 재고
	 */
	public final int UNUSABLE_STOCK = 3;
	
}
