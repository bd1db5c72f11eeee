/*
 * Applies the attribute comparison only when both the stock and the consumer's work order have
 * attribute settings, and otherwise returns 0.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;

public class ItemAttributeChecker extends StockUsabilityCheckerAbstract {
	private static final long serialVersionUID = -5800061379142559862L;
	private final AttributeChecker attributeChecker = new AttributeChecker();

	@Override
	protected int checkUsableStockInMyStockConstraint(ItemConsumer itemConsumer, Stock stock) {
		if(!stock.hasProducingItemAttributeSetting() || !itemConsumer.getWorkOrder().hasRequiredItemAttributeSetting()) return 0;
		// The stock serves as the producing-attribute holder and the work order as the
		// required-attribute holder.
		return attributeChecker.checkAttribute(stock, itemConsumer.getWorkOrder());
	}
}
