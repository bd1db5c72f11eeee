/*
 * Marks an in-process stock as coming from a by-product: isInProcessStockFromByproduct answers
 * true, and every other behaviour comes from InProcessStockFromXItem and InProcessStock. The four
 * constructors forward their arguments unchanged.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;

public class InProcessStockFromBiProduct extends InProcessStockFromXItem {

	private static final long serialVersionUID = 4776738445919729583L;

	 
	public InProcessStockFromBiProduct(String code, Inventory inventory, LocalDateTime date, double qty,
			String description) {

		super(code, inventory, date, qty, description);
	}

	
	public InProcessStockFromBiProduct(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description) {

		super(code, inventory, date, qty, expiredSeconds, description);
	}

	
	public InProcessStockFromBiProduct(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description, String infinite) {

		super(code, inventory, date, qty, expiredSeconds, description, infinite);
	}

	
	/**
	 * Only this form sets a related provider and work order; with the others, prevActivities fails
	 * until setRelatedItemProvider is called, and isVolatility is true unless the projector flag
	 * is set.
	 */
	public InProcessStockFromBiProduct(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description, String infinite, ItemProvider relatedItemProvider,
			WorkOrder workOrder) {

		super(code, inventory, date, qty, expiredSeconds, description, infinite, relatedItemProvider, workOrder);
	}

	@Override
	public boolean isInProcessStockFromByproduct() {
		return true;
	}


}
