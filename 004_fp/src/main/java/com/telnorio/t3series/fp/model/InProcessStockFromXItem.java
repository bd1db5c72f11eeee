/*
 * Intermediate kind of in-process stock that answers true to isInProcessStockFromXItem, and its
 * subclasses for order, by-product and over-production inherit that answer. It adds no state; its
 * constructors forward to InProcessStock.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;

public class InProcessStockFromXItem extends InProcessStock {

	private static final long serialVersionUID = -8803728428676191104L;

	public InProcessStockFromXItem(String code, Inventory inventory, LocalDateTime date, double qty, String description) {

		super(code, inventory, date, qty, description);
	}

	public InProcessStockFromXItem(String code, Inventory inventory, LocalDateTime date, double qty, double expiredSeconds, String description) {

		super(code, inventory, date, qty, expiredSeconds, description);
	}

	public InProcessStockFromXItem(String code, Inventory inventory, LocalDateTime date, double qty, double expiredSeconds, String description, String infinite) {

		super(code, inventory, date, qty, expiredSeconds, description, infinite);
	}

	/**
	 * The only form that fills the related provider and work order used by getRelatedActivity,
	 * prevActivities and isVolatility.
	 */
	public InProcessStockFromXItem(String code, Inventory inventory, LocalDateTime date, double qty, double expiredSeconds, String description, String infinite, ItemProvider relatedItemProvider, WorkOrder workOrder) {
		super(code, inventory, date, qty, expiredSeconds, description, infinite, relatedItemProvider, workOrder);
	}

	@Override
	public boolean isInProcessStockFromXItem() {
		return true;
	}

	
}
