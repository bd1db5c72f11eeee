/*
 * Contract for dividing a work order's buffer time among its routes. The constant names a
 * work-order property that marks the divider's state as already built for that work order.
 */
package com.telnorio.t3series.fp.model.buffertime;

import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.util.SortedSet;

public interface BufferTimeDivider {
	public static final String BUFFER_TIME_DIVIDER_INITIALIZE_FLAG = "BUFFER_TIME_DIVIDER_INITIALIZE_FLAG";
	
	public long getBufferTime(WorkOrder workOrder, Route route, PlanPolicy planPolicy);
	public long calculateIntegralValue(SortedSet<Route> totalRouteSet, SortedSet<Route> partRouteSet);
}
