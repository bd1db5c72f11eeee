/*
 * Contract for a dated, coded source of supply tied to a stock, whose effective quantity can be
 * raised by an extra amount. The comparator orders effectors by date and then by code. A shared
 * virtual effector stands for an empty supply at the latest date.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.util.DateTimes;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public interface ItemSupplyEffector extends ItemQtyChanger {
	ItemSupplyEffectorVirtual ITEM_SUPPLY_EFFECTOR_VIRTUAL = new ItemSupplyEffectorVirtual();

	double getEffectiveQuantity(double extraQuantity);

	LocalDateTime getDateTime();

	String getCode();

	Stock getStock();

	/**
	 * Earlier date comes first, and equal dates fall back to the code. Two effectors on the same
	 * date with codes A and B order A before B.
	 */
	final class ItemSupplyEffectorComparator implements Comparator<ItemSupplyEffector>, Serializable {
		@Serial
		private static final long serialVersionUID = 4802948586775647458L;

		@Override
		public int compare(ItemSupplyEffector o1, ItemSupplyEffector o2) {
			int compare = o1.getDateTime().compareTo(o2.getDateTime());
			if (compare != 0) {
				return compare;
			}

			return o1.getCode().compareTo(o2.getCode());
		}
	}

	/**
	 * Placeholder with no stock and zero quantity. Dated DateTimes.MAX, it sorts after any
	 * effector with an earlier date; its change date is the plan end.
	 */
	final class ItemSupplyEffectorVirtual implements ItemSupplyEffector {
		@Override
		public String getCode() {
			return "ItemSupplyEffectorVirtual";
		}

		@Override
		public LocalDateTime getDateTime() {
			return DateTimes.MAX;
		}

		@Override
		public double getEffectiveQuantity(double extraQuantity) {
			return 0.;
		}

		@Override
		public Stock getStock() {
			return null;
		}

		@Override
		public LocalDateTime getChangeDateTime(Inventory inventory) {
			return inventory.getModelManager().getPlanEndDateTime();
		}

		@Override
		public double getChangeQty(Inventory inventory) {
			return 0;
		}

		@Override
		public Map<ItemQtyChanger, Double> getQuantityChangeInformation(Inventory inventory) {
			return new HashMap<>();
		}

		@Override
		public boolean isActive() {
			return true;
		}

	}
}
