/*
 * Decider with no overproduce opinion of its own, so the base-class fallbacks decide. When they
 * say Yes, the quantity is fitted to the min, max and multiple lot sizes through
 * MultipleQuantityRule. Bors are grouped by those same three values.
 */
package com.telnorio.t3series.fp.processor.quantityrule;

import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.WorkOrder;

public class DefaultActivityQuantityDecider extends ActivityQuantityDeciderAbstract {

	public DefaultActivityQuantityDecider() {
	}

	@Override
	public String getBorGroupIdentity(Bor bor, WorkOrder workOrder) {
		LotSizeHolder minMaxMultipleLotSize = getMinMaxMultipleLotSize(workOrder, bor);
		double minLotSize = minMaxMultipleLotSize.getMinLotSize();
		double maxLotSize = minMaxMultipleLotSize.getMaxLotSize();
		double multipleLotSize = minMaxMultipleLotSize.getMultipleLotSize();
		// The key is ordered max-min-multiple, for example "50.0-20.0-10.0". Unset sizes give
		// "-1.0--1.0--1.0", and bors with equal lot sizes share a key.
		return (maxLotSize + "-" + minLotSize + "-" + multipleLotSize);
	}

	@Override
	protected double getActivityQuantity(WorkOrder workOrder, Bor bor, double remainQuantity, ItemConsumer patchConsumer) {
		LotSizeHolder minMaxMultipleLotSize = getMinMaxMultipleLotSize(workOrder, bor);
		double minLotSize = minMaxMultipleLotSize.getMinLotSize();
		double maxLotSize = minMaxMultipleLotSize.getMaxLotSize();
		double multipleLotSize = minMaxMultipleLotSize.getMultipleLotSize();
		MultipleQuantityRule defaultQuantityRule = new MultipleQuantityRule(minLotSize, maxLotSize, multipleLotSize);
		// Example: a remaining 37 with min 20, max 50 and multiple 10 yields 40.
		return defaultQuantityRule.getDeterminedQuantity(remainQuantity, null);
	}

	@Override
	protected DecisionOverproduce canActivityOverproduce(WorkOrder wo, Inventory inventory) {
		// Always NoDecision, which leaves every decision to the item-type and lot-size fallback.
		return DecisionOverproduce.NoDecision;
	}
}
