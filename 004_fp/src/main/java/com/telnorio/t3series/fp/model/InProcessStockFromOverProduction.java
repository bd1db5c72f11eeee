/*
 * Marks an in-process stock as coming from over-production by answering true to
 * isInProcessStockFromOverProduction. Its constructors pass every argument unchanged to
 * InProcessStockFromXItem, and all state and logic stay in InProcessStock.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;

public class InProcessStockFromOverProduction extends InProcessStockFromXItem {

	private static final long serialVersionUID = 4776738445919729583L;

	 
	public InProcessStockFromOverProduction(String code, Inventory inventory, LocalDateTime date, double qty,
			String description) {

		super(code, inventory, date, qty, description);
	}

	
	public InProcessStockFromOverProduction(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description) {

		super(code, inventory, date, qty, expiredSeconds, description);
	}

	
	public InProcessStockFromOverProduction(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description, String infinite) {

		super(code, inventory, date, qty, expiredSeconds, description, infinite);
	}

	
	/**
	 * Sets the related provider and work order, which the shorter constructors leave null; without
	 * a provider, prevActivities cannot start its upstream walk.
	 */
	public InProcessStockFromOverProduction(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description, String infinite, ItemProvider relatedItemProvider,
			WorkOrder workOrder) {

		super(code, inventory, date, qty, expiredSeconds, description, infinite, relatedItemProvider, workOrder);
	}

	@Override
	public boolean isInProcessStockFromOverProduction() {
		return true;
	}
	
}
