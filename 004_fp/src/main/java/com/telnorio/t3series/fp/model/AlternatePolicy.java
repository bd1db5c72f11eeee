/*
 * Lists the ways an alternate route can be judged, with a flag per kind and a value hook that
 * returns 0 for NONE and PRIORITY.
 */
package com.telnorio.t3series.fp.model;

public enum AlternatePolicy {
	NONE,
	PRIORITY {
		@Override
		public boolean isPriority() { return true; }
	},
	PERCENT {
		@Override
		public boolean isPercent() { return true; }
		@Override
		public double getAlternateValue(WorkOrder wo, Inventory inventory, Route route) {
			double alternateValue = inventory.getAlternateValue(route);

			// A zero alternate value yields Double.MAX_VALUE. Otherwise the result is the link's
			// percentage rate minus the route's current rate; for example, 0.3 minus 0.2 gives
			// 0.1.
			if(alternateValue == 0)
				return Double.MAX_VALUE;

			double linkRate = inventory.getAlternatePercentageRateBy(route, wo);
			double actualRate = inventory.getRouteRate(route);

			return linkRate - actualRate;
		}
	},
	AMOUNT {
		@Override
		public boolean isAmount() { return true; }
		@Override
		public double getAlternateValue(WorkOrder wo, Inventory inventory, Route route) {
			double alternateValue = inventory.getAlternateValue(route);

			// A negative alternate value, or one above the route's total amount, yields
			// Double.MAX_VALUE; anything else yields 0.
			if(alternateValue < 0)
				return Double.MAX_VALUE;

			double totalAmt = inventory.getTotalAmount(route);
			return alternateValue>totalAmt? Double.MAX_VALUE : 0.0f;
		}
	},
	;

	public boolean isPriority() { return false; }
	public boolean isPercent() { return false; }
	public boolean isAmount() { return false; }

	public double getAlternateValue(WorkOrder wo, Inventory inventory, Route route) { return 0.0f; }
}
