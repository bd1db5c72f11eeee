/*
 * Strategy for sizing activities from a work order and a bor. It supplies a grouping key for bors,
 * a refined needed quantity, and the quantity one activity should take. It also answers whether an
 * inventory may be overproduced and supplies extra activity properties.
 */
package com.telnorio.t3series.fp.processor.quantityrule;

import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.util.Map;

public interface ActivityQuantityDecider {

	/**
	 * NoDecision lets an implementation defer to a fallback, as ActivityQuantityDeciderAbstract
	 * does with item type and lot sizes.
	 */
	public enum DecisionOverproduce {
		Yes, No, NoDecision
	}

	String getBorGroupIdentity(Bor bor, WorkOrder workOrder);

	double refineNeededQuantity(WorkOrder workOrder, Bor bor, double neededQty, ItemConsumer patchConsumer);

	double getDeterminedActivityQuantity(WorkOrder workOrder, Bor bor, double remainQuantity, ItemConsumer patchConsumer);

	DecisionOverproduce canOverproduce(WorkOrder workOrder, Inventory inventory);

	Map<String, Object> getActivityProperties();

	/**
	 * The answer comes only from refineNeededQuantity, so overriding that method alone changes it;
	 * for example, a needed 10 refined to 12 returns true.
	 */
	default public boolean willOverproduce(WorkOrder workOrder, Bor bor, double neededQty, ItemConsumer patchConsumer) {
		double refineNeededQuantity = refineNeededQuantity(workOrder, bor, neededQty, patchConsumer);
		// True when the refined quantity exceeds neededQty. With the base
		// refineNeededQuantity, which returns neededQty unchanged, this is always false.
		return refineNeededQuantity > neededQty;
	}
}
