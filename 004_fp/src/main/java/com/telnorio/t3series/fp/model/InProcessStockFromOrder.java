/*
 * Marks an in-process stock as coming from an order by answering true to
 * isInProcessStockFromOrder. All other behaviour, including the upstream walk and volatility,
 * comes from InProcessStockFromXItem and InProcessStock.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;

public class InProcessStockFromOrder extends InProcessStockFromXItem {

	private static final long serialVersionUID = 4776738445919729583L;

	 
	public InProcessStockFromOrder(String code, Inventory inventory, LocalDateTime date, double qty,
			String description) {

		super(code, inventory, date, qty, description);
	}

	
	public InProcessStockFromOrder(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description) {

		super(code, inventory, date, qty, expiredSeconds, description);
	}

	
	public InProcessStockFromOrder(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description, String infinite) {

		super(code, inventory, date, qty, expiredSeconds, description, infinite);
	}

	
	/**
	 * The only constructor that links a provider and work order; a work order of type "S" makes
	 * the stock non-volatile, while with the shorter forms both stay null.
	 */
	public InProcessStockFromOrder(String code, Inventory inventory, LocalDateTime date, double qty,
			double expiredSeconds, String description, String infinite, ItemProvider relatedItemProvider,
			WorkOrder workOrder) {

		super(code, inventory, date, qty, expiredSeconds, description, infinite, relatedItemProvider, workOrder);
	}

	@Override
	public boolean isInProcessStockFromOrder() {
		return true;
	}
	
}
