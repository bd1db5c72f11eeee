/*
 * Transport route that computes when a transferred activity's quantity becomes available
 * downstream. Availability and completion are the same here. The result is the activity end,
 * pushed forward by the cycle time's next buffer over the transfer resource's periods when that
 * buffer is non-zero. If there is no bod or no activity end, the model's unplanned date-time is
 * returned.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;

import java.time.LocalDateTime;

public class TransferRoute extends Route {
	
	public TransferRoute(final String routeId, final RouteGroup routeGroup, final Stage stage, final String routeName, final String description, final String divideType) {
		super(routeId, routeGroup, stage, routeName, description, divideType);
	}

	@Override
	public boolean isTransportRoute() {
		return true;
	}
	
	@Override
	LocalDateTime getAvailableDateTime(final ResourceInterface resourceInterface, final Activity act, final LocalDateTime startDateTime, final boolean useTransferTime, final double qty, final Bor toBor) {
		// useTransferTime is ignored because availability equals completion on this route.
		return getCompletionDateTime(resourceInterface, act, startDateTime, qty, toBor);
	}
	
	@Override
	LocalDateTime getCompletionDateTime(final ResourceInterface resourceInterface, final Activity act, final LocalDateTime startDateTime, final double qty, final Bor toBor) {
		TransferBod bod = (TransferBod) getBor(resourceInterface.getCode(), act.getWorkOrder());
		if (bod == null) {
			return getModelManager().getUnplannedDateTime();
		}

		LocalDateTime start = act.getEndDateTime();

		if (start == null) {
			return getModelManager().getUnplannedDateTime();
		}

		// The buffer counts from the later of the activity end and the requested start.
		if (start.isBefore(startDateTime)) {
			start = startDateTime;
		}

		LocalDateTime end = getModelManager().getPlanEndDateTime();
		// The cycle time is picked by the activity start, not by where the buffer begins.
		TransferCycleTime transferCycleTime = bod.getTransferCycleTime(act.getStartDateTime());
		if (transferCycleTime != null) {
			TimeInterval nextBufferTime = transferCycleTime.getNextBufferTime();
			if (!nextBufferTime.isZero()) {
				TransferResourceLoad resourceLoad = (TransferResourceLoad) bod.getResourceInterface().getResourceLoad();
				// Lays the buffer length in milliseconds forward from start, bounded by the plan
				// end, over the load's periods seeded from the resource's stops; the load must be
				// a TransferResourceLoad.
				DateTimePeriod dateTimePeriod = resourceLoad.getDateTimePeriods().forwardDateTimePeriod(start, end, nextBufferTime.getMillis(), DivideType.N);
				if (dateTimePeriod != null) {
					return dateTimePeriod.getEndDateTime();
				}
			}
		}
		// With no cycle time, a zero buffer, or a null forward search, the plain activity end is
		// returned, not the clamped start.
		return act.getEndDateTime();
	}
	
}
