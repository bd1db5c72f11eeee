package com.telnorio.t3series.fp.model;

import lombok.Data;

@Data
public class PlanningStatus {

	private int unplannedCount; 			// There are N count of work orders that can not be planned.
	private int plannedCount; 				// NOTE: On time: N, Late: N, Shortage: N
	private int onTimeCount; 				// On time: There are N count of work orders that can be done on day.
	private int delayCount; 				// Late: There are N count of work orders that are delayed.
	private int shortageCount; 			// Shortage: There are N count of work orders that are inshortage (warehouse).

	private double unplannedQty; 	// There are N qty that can not be planned.
	private double plannedQty; 			// NOTE: On time: N, Late: N, Shortage: N
	private double onTimeQty; 			// On time: There are N qty that can be done on day.
	private double delayQty; 				// Late: There are N qty that are delayed.
	private double shortageQty; 		// Shortage: There are N qty that are inshortage (warehouse).

	public void init(int pUnplannedCount, double pUnplannedQty) {
		this.unplannedCount = pUnplannedCount;
		this.plannedCount = 0;
		this.onTimeCount = 0;
		this.delayCount = 0;
		this.shortageCount = 0;

		this.unplannedQty = pUnplannedQty;
		this.plannedQty = 0;
		this.onTimeQty = 0;
		this.delayQty = 0;
		this.shortageQty = 0;
	}
	
	/**
	 * Moves one order from unplanned to planned. Nothing stops the same order being counted twice,
	 * and the unplanned totals can go below zero if more orders are updated than init was given.
	 */
	public void update(WorkOrder pWorkOrder) {
		this.unplannedCount--;
		this.plannedCount++;
		this.unplannedQty -= pWorkOrder.getQuantity();
		this.plannedQty += pWorkOrder.getQuantity();
		// Shortage is checked before lateness, so an order that is both short and late counts only
		// as shortage. Planned totals stay equal to the sum of the three buckets.
		if (pWorkOrder.isShortageStatus()) {
			this.shortageCount ++;
			this.shortageQty += pWorkOrder.getQuantity();
		} else if (pWorkOrder.isLatenessStatus()) {
			this.delayCount ++;
			this.delayQty += pWorkOrder.getQuantity();
		} else {
			this.onTimeCount ++;
			this.onTimeQty += pWorkOrder.getQuantity();
		}
	}
	
}
