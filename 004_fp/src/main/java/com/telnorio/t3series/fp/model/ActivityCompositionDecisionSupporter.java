/*
 * Abstract hook that batching consults to decide whether a work order can make or reserve a batch
 * on a route, and to work out a startable date. Only the two-argument reservation check has a
 * default; it asks the work order whether it holds a batch group for the route.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;

import java.time.LocalDateTime;

public abstract class ActivityCompositionDecisionSupporter {
	public abstract boolean hasMakingCondition(WorkOrder wo, BatchRoute batchRoute, ResourceInterface resourceInterface, TimeInterval interval, double availableQty);
	public boolean hasReservation(WorkOrder wo, BatchRoute batchRoute) {
		return wo.hasBatchGroup(batchRoute);
	}
	public abstract boolean hasReservation(WorkOrder wo, BatchRoute batchRoute, ResourceInterface resourceInterface, TimeInterval interval, double availableQty);
	public abstract LocalDateTime getStartableDate(TimeSection sectionMinStDt, Activity activity, ResourceInterface resourceInterface, TimeInterval diffInterval);
}
