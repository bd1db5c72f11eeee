/*
 * Marks an in-process stock as work in process by answering true to isInProcessStockFromWip.
 * Unlike the order, by-product and over-production kinds, it extends InProcessStock directly
 * rather than InProcessStockFromXItem.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;

public class InProcessStockFromWip extends InProcessStock {

	private static final long serialVersionUID = -8803728428676191104L;

	public InProcessStockFromWip(String code, Inventory inventory, LocalDateTime date, double qty, String description) {

		super(code, inventory, date, qty, description);
	}

	public InProcessStockFromWip(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description) {

		super(code, inventory, date, qty, expiredSeconds, description);
	}

	public InProcessStockFromWip(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description, String infinite) {

		super(code, inventory, date, qty, expiredSeconds, description, infinite);
	}

	/**
	 * Links the stock to a provider and work order; the other forms leave these null, so
	 * isVolatility returns true until the projector flag is set.
	 */
	public InProcessStockFromWip(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description, String infinite, ItemProvider relatedItemProvider,
			WorkOrder workOrder) {

		super(code, inventory, date, qty, expiredSeconds, description, infinite, relatedItemProvider, workOrder);
	}

	@Override
	public boolean isInProcessStockFromWip() {
		return true;
	}


}
