/*
 * Picks the next lot size for a demand group from its inventory's minimum and maximum lot sizes.
 * It takes the whole remainder when cutting off a maximum-size lot would leave less than the
 * minimum.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.DemandGroup;
import com.telnorio.t3series.fp.model.Inventory;

/**
 * 주문수량 - 루트별 최대 수량 < 루트별 최소수량 이면 마지막 로트사이즈는 주문수량으로 한다
 *
 */
public class AdjustLastLotSizeRule implements LotSizeRule {
	private static final long serialVersionUID = 4711015726999535344L;

	@Override
	public double getLotSizes(DemandGroup demandGroup, double remainsCount) {
		Inventory productInventory = demandGroup.getInventory();

		return getLotSize(productInventory, remainsCount);
	}

	private double getLotSize(Inventory productInventory, double orderQty) {
		double maxLotSize = productInventory.getMaxLotSize();
		double minLotSize = productInventory.getMinLotSize();
		double lotSize = maxLotSize;

		// With max 100 and min 30, remaining 120 leaves 20, which is below the minimum, so the lot
		// is 120; remaining 150 leaves 50, so the lot stays 100.
		if ((orderQty - maxLotSize) < minLotSize) {
			lotSize = orderQty;
		}

		// Runs after the first check and overrides it: with max 100 and min 30, remaining 80 stays
		// 80, and remaining 10 is raised to 30.
		if (orderQty < maxLotSize) {
			lotSize = Math.max(orderQty, minLotSize);
		}

		return lotSize;
	}

}
