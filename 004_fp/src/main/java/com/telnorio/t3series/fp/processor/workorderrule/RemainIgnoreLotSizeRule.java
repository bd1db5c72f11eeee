/*
 * Sizes the next lot for a demand group from its inventory's minimum and maximum lot sizes, and
 * returns zero when the remainder is too small.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.DemandGroup;
import com.telnorio.t3series.fp.model.Inventory;

/**
 * 1. 남은주문량이 주문가능량(max-lot-size)보다 작지 않으면 주문가능량(max-lot-size)
 * 2. 남은주문량이 주문가능량(max-lot-size)보다 작으면 min-lot-size 체크
 * 3. 남은주문량 > min-lot-size이면 남은주문량이 로트사이즈임 
 * 4. min-lot-size >= 남은주문량 이면 IGNORE (0)
 *
 */
public class RemainIgnoreLotSizeRule implements LotSizeRule {
	private static final long serialVersionUID = 2600319390440535613L;

	@Override
	public double getLotSizes(DemandGroup demandGroup, double remainsCount) {
		Inventory productInventory = demandGroup.getInventory();

		return getLotSize(productInventory, remainsCount);
	}

	private double getLotSize(Inventory productInventory, double orderQty) {
		double maxLotSize = productInventory.getMaxLotSize();
		double minLotSize = productInventory.getMinLotSize();
		double lotSize = maxLotSize;

		if (orderQty < maxLotSize) {
			// The test is strictly greater: with max 100 and min 30, remaining 70 gives 70, while
			// exactly 30 gives 0.
			if (orderQty > minLotSize) {
				lotSize = orderQty;
			} else {
				// Unlike MinMaxLotSizeRule, a small remainder is not raised to the minimum; zero
				// is returned instead.
				lotSize = 0d;
			}
		}

		return lotSize;
	}

}
