/*
 * Sizes the next lot by passing the inventory's minimum, maximum and multiple lot sizes to a
 * MultipleQuantityRule, then applying that rule to the remaining quantity.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.DemandGroup;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.processor.quantityrule.MultipleQuantityRule;

public class DefaultLotSizeRule implements LotSizeRule {
	private static final long serialVersionUID = -2918250784522145654L;

	@Override
	public double getLotSizes(DemandGroup demandGroup, double remainsCount) {
		Inventory productInventory = demandGroup.getInventory();

		return getLotSize(productInventory, remainsCount);
	}

	private double getLotSize(Inventory productInventory, double remains) {
		double maxLotSize = productInventory.getMaxLotSize();
		double multiple = productInventory.getMultipleLotSize();
		double minLotSize = productInventory.getMinLotSize();
		// The rule is rebuilt on every call from the current inventory values, so changes to the
		// lot settings apply to the next lot.
		MultipleQuantityRule defaultQuantityRule = new MultipleQuantityRule(minLotSize, maxLotSize, multiple);
		
		return defaultQuantityRule.getDeterminedQuantity(remains, null);
	}

}
