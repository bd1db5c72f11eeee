/*
 * Base decider that settles whether a lot-size rule applies and gathers the min, max and multiple
 * lot sizes for it. Subclasses supply the overproduce decision and the quantity calculation. Both
 * getDeterminedActivityQuantity and canOverproduce ask the subclass first. On NoDecision they
 * answer Yes for item types X and D; otherwise they answer Yes only when a bor lot size exists.
 * The first checks the given bor, and the second checks every bor of every producing route. When
 * the answer is not Yes, the remaining quantity passes through unchanged.
 */
package com.telnorio.t3series.fp.processor.quantityrule;

import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ItemType;
import com.telnorio.t3series.fp.model.RouteInventoryLink;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.util.Collections;
import java.util.Map;

public abstract class ActivityQuantityDeciderAbstract implements ActivityQuantityDecider {

	protected abstract DecisionOverproduce canActivityOverproduce(WorkOrder wo, Inventory inventory);

	/**
	 * This default ignores the bor and delegates to canActivityOverproduce; subclasses may
	 * override it to take the bor into account.
	 */
	protected DecisionOverproduce applyQuantityRule(WorkOrder wo, Inventory inventory, Bor bor) {
		return canActivityOverproduce(wo, inventory);
	}

	protected abstract double getActivityQuantity(WorkOrder workOrder, Bor bor, double remainQuantity, ItemConsumer patchConsumer);

	@Override
	public double refineNeededQuantity(WorkOrder workOrder, Bor bor, double neededQty, ItemConsumer patchConsumer) {
		return neededQty;
	}

	@Override
	public double getDeterminedActivityQuantity(WorkOrder workOrder, Bor bor, double remainQuantity, ItemConsumer patchConsumer) {
		// The item type of the route's main inventory for this work order drives the fallback
		// decision.
		Inventory inventory = bor.getRoute().getMainInventory(workOrder);
		if (useMyActivityQuantityRule(workOrder, inventory, bor) == DecisionOverproduce.Yes) {
			return getActivityQuantity(workOrder, bor, remainQuantity, patchConsumer);
		}
		// Example: with a No decision, a remaining 37 is returned as 37.
		return remainQuantity;
	}

	private DecisionOverproduce useMyActivityQuantityRule(WorkOrder workOrder, Inventory inventory, Bor bor) {
		DecisionOverproduce defaultResult = applyQuantityRule(workOrder, inventory, bor);
		if (DecisionOverproduce.NoDecision != defaultResult) {
			return defaultResult;
		}
		if (ItemType.X.equals(inventory.getItemType()) || ItemType.D.equals(inventory.getItemType())) {
			return DecisionOverproduce.Yes;
		}
		double borMaxLotSize = workOrder.getBorMaxLotSize(bor);
		// A bor max lot size of zero or less counts as no lot size.
		return (borMaxLotSize > 0) ? DecisionOverproduce.Yes : DecisionOverproduce.No;
	}

	@Override
	public DecisionOverproduce canOverproduce(WorkOrder workOrder, Inventory inventory) {
		DecisionOverproduce canActivityOverproduce = canActivityOverproduce(workOrder, inventory);
		if (DecisionOverproduce.NoDecision != canActivityOverproduce) {
			return canActivityOverproduce;
		}
		if (ItemType.X.equals(inventory.getItemType()) || ItemType.D.equals(inventory.getItemType())) {
			return DecisionOverproduce.Yes;
		}
		// Unlike the per-bor check above, this scans all producing routes of the inventory.
		return (hasBorLotSize(inventory, workOrder)) ? DecisionOverproduce.Yes : DecisionOverproduce.No;
	}

	private boolean hasBorLotSize(Inventory inventory, WorkOrder wo) {
		// Returns at the first bor with a lot size; an inventory with no producing links gives
		// false.
		for (RouteInventoryLink link : inventory.getProducingLinks(wo)) {
			for (Bor bor : link.getRoute().getBors(wo)) {
				if (bor.hasBorLotSize()) {
					return true;
				}
			}
		}
		return false;
	}

	protected LotSizeHolder getMinMaxMultipleLotSize(WorkOrder workOrder, Bor bor) {
		// The value -1 marks a lot size that is not set.
		double minLotSize = -1;
		double maxLotSize = -1;
		double multipleLotSize = -1;
		boolean isBorLotSize = false;
		Inventory inventory = bor.getRoute().getMainInventory(workOrder);
		if (ItemType.X.equals(inventory.getItemType()) || ItemType.D.equals(inventory.getItemType())) {
			minLotSize = inventory.getMinLotSize();
			maxLotSize = inventory.getMaxLotSize();
			multipleLotSize = inventory.getMultipleLotSize();
		}
		double borMaxLotSize = workOrder.getBorMaxLotSize(bor);
		// A positive bor max replaces all three inventory values, including min and multiple.
		// Example: inventory 10/100/5 with bor min 20, max 50 and multiple 10 yields 20/50/10 with
		// isBorLotSize true.
		if (borMaxLotSize > 0) {
			minLotSize = workOrder.getBorMinLotSize(bor);
			maxLotSize = borMaxLotSize;
			multipleLotSize = workOrder.getBorMultipleLotSize(bor);
			isBorLotSize = true;
		}
		return new LotSizeHolder(minLotSize, maxLotSize, multipleLotSize, isBorLotSize);
	}

	public static class LotSizeHolder {
		private final double minLotSize;
		private final double maxLotSize;
		private final double multipleLotSize;
		private final boolean isBorLotSize;

		public LotSizeHolder(double minLotSize, double maxLotSize, double multipleLotSize, boolean isBorLotSize) {
			this.minLotSize = minLotSize;
			this.maxLotSize = maxLotSize;
			this.multipleLotSize = multipleLotSize;
			this.isBorLotSize = isBorLotSize;
		}

		/**
		 * True when min is below zero or max is zero or less; this holds for the -1 defaults when
		 * neither source set values.
		 */
		public boolean isSpecified() {
			return minLotSize < 0 || maxLotSize <= 0;
		}

		public boolean isBorLotSize() {
			return isBorLotSize;
		}

		public double getMinLotSize() {
			return minLotSize;
		}

		public double getMaxLotSize() {
			return maxLotSize;
		}

		public double getMultipleLotSize() {
			return multipleLotSize;
		}
	}

	@Override
	public Map<String, Object> getActivityProperties() {
		// Collections.emptyMap is immutable, so callers cannot add properties to it.
		return Collections.emptyMap();
	}
}
