/*
 * Sizes the next lot for a demand group using only its inventory's minimum and maximum lot sizes,
 * with no handling of multiples.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.DemandGroup;
import com.telnorio.t3series.fp.model.Inventory;

/**
 * 1. 남은주문량이 max-lot-size 보다 작지 않으면 max-lot-size
 * 2. 남은주문량이 max-lot-size 보다 작으면 남은주문량과 min-lot-size 중 큰 값
 *
 */
public class MinMaxLotSizeRule implements LotSizeRule {

	private static final long serialVersionUID = -2918250784522145654L;

	@Override
	public double getLotSizes(DemandGroup demandGroup, double remainsCount) {
		Inventory productInventory = demandGroup.getInventory();

		return getLotSize(productInventory, remainsCount);
	}

	private double getLotSize(Inventory productInventory, double remains) {
		double maxLotSize = productInventory.getMaxLotSize();
		double minLotSize = productInventory.getMinLotSize();

		double lotSize = maxLotSize;

		// With max 100 and min 30, remaining 250 gives 100, 70 gives 70, and 10 is raised to 30,
		// so a lot can be larger than what remains.
		if (remains < maxLotSize) {
			lotSize = Math.max(remains, minLotSize);
		}

		return lotSize;
	}

}
