package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.util.Numbers;

import java.util.ArrayList;
import java.util.List;

public abstract class StockUsabilityCheckerAbstract 
	implements StockUsabilityChecker {

	private static final long serialVersionUID = 4813518900393260362L;
	
	// 이 Constraint 아래에 등록된 Constraint 들
	private final List<StockUsabilityChecker> stockConstraintList = new ArrayList<StockUsabilityChecker>(); 

	/**
	 * 재고에 대한 사용가능 여부 판단
	 * @param itemConsumer
	 * @param stock 체크할 대상 재고
	 * @return {@link #USABLE_STOCK}, {@link #UNUSABLE_STOCK} 또는 
	 * 			{@link #USABLE_STOCK_AT_LAST} 상수값 중 하나
	 */
	protected abstract int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock);

	@Override
	public int checkUsableStock(ItemConsumer itemConsumer, Stock stock) {
		// 재고의 사용가능하지 않음을 판단하는 것에 대해서는, AND 연산
		// 재고의 사용가능함을 판단하는 것에 대해서는, OR 연산
		int finalCheckResult = USABLE_STOCK; // Default Value
		// Sub-checkers run in the order they were added. The first UNUSABLE_STOCK returns at once,
		// so later sub-checkers and this checker's own rule never run.
		for (StockUsabilityChecker stockConstraint : stockConstraintList) {		
			int checkResult = stockConstraint.checkUsableStock(itemConsumer, stock);
			if (checkResult == UNUSABLE_STOCK)
				return UNUSABLE_STOCK;
			else if (checkResult == USABLE_STOCK_AT_LAST)
				finalCheckResult = USABLE_STOCK_AT_LAST;
		}

		// This checker's own rule runs only after every sub-checker passed. Its UNUSABLE_STOCK or
		// USABLE_STOCK_AT_LAST wins; otherwise the combined sub-checker result stands.
		int checkResult = checkUsableStockInMyStockConstraint(itemConsumer, stock);
		if (checkResult == UNUSABLE_STOCK || checkResult == USABLE_STOCK_AT_LAST)
			return checkResult;
		
		return finalCheckResult;
	}
	
	/**
	 * 이 제약 아래에 하위 제약을 추가한다.
	 * @param stockConstraint
	 */
	public void addStockConstraint(StockUsabilityChecker stockConstraint) {
		this.stockConstraintList.add(stockConstraint);
	}
	
	/**
	 * Two checkers of the same class are equal whatever sub-checkers each holds.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof StockUsabilityCheckerAbstract))
			return false;
		
		return this.getClassName().equals(((StockUsabilityCheckerAbstract) obj).getClassName());
	}
	
	private String getClassName() {
		String name = this.getClass().getName();
		// For an anonymous class such as Outer$1 the numeric tail is cut, giving Outer. With no
		// '$', index is -1 and the whole name is tested.
		int index = name.lastIndexOf('$');
		String splitStr = name.substring(index+1);
		if (Numbers.isNumber(splitStr)) {
			name = name.substring(0, index);
		}
		return name;
	}
}
