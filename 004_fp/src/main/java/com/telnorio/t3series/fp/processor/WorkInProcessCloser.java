/*
 * Extends each work-in-process activity that still has remaining quantity so that it covers that
 * remainder, then folds the remainder into the activity's own quantity. The batch process walks
 * the manager's WIP list, and the parameterized process handles the one WIP passed under
 * "WORK_IN_PROCESS". To close a WIP, the code detaches it and asks the route for the processing
 * time of the remainder. It then searches the resource's non-stop calendar forward from the
 * current end for a time section, and sets the end date from that section. If no section is found,
 * the WIP is removed from the manager.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WipActivity;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkInProcessCloser implements Processor {
	private static final Logger log = LoggerFactory.getLogger(WorkInProcessCloser.class);

	@Override
	public String getType() {
		return ProcessorType.WIP_CLOSER.name();
	}

	@Override
	public void process(ModelManager manager) throws ProcessorException {
		List<WipActivity> workInProcesses = manager.getWorkInProcesses();
		for (WipActivity wip : workInProcesses) {
			if (wip.getRemainQty() > 0)
				closeWorkInProcesses(manager, wip);
		}
	}

	@Override
	public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
		log.trace("WorkInProcessCloser: wip closer is proceeding...");
		// The parameterized path does no remaining-quantity check of its own and relies on the
		// guard inside closeWorkInProcesses.
		WipActivity wip = (WipActivity) params.get("WORK_IN_PROCESS");
		closeWorkInProcesses(manager, wip);
	}

	private void closeWorkInProcesses(ModelManager manager, WipActivity wip) {
		// This guard is repeated here so that a WIP passed directly through params with nothing
		// remaining is also left untouched.
		if (wip.getRemainQty() > 0) {
			new Activity.ActivitySwitchWrapper(wip).detach();

			// The start is moved back by the setup time, so the elapsed WIP time computed below
			// includes setup.
			LocalDateTime startTime = wip.getSetupTime().beforeDateTime(wip.getStartDateTime());
			double remainQty = wip.getRemainQty();
			Route route = wip.getRoute();
			Bor bor = wip.getBor();
			// The time is computed for the remaining quantity only, with a zero extra interval.
			TimeInterval tempRemainProcessTime = route.calculateProcessTime(bor, wip.getInventory(), remainQty,
					wip.getWorkOrder(), TimeInterval.millis(0));
			// The search starts at the current end date and may run up to DateTimes.MAX.
			TimeSection findForwardTimeSection = wip.getResourceInterface().getNonStopTimeSections()
					.forwardTimeSection(wip.getEndDateTime(), tempRemainProcessTime, DateTimes.MAX, true, DivideType.Y, wip.getWorkOrder(), bor);

			if (findForwardTimeSection == null) {
				// exceptional case:
				// wip remain qty is positive, but there may be no available time section for its length.
				log.warn("Work in process {} doesn't have a valid end date. this will be ignored.", wip.getCode());
				manager.removeWorkInProcess(wip);
				return;
			}
			// remain process time.
			TimeInterval remainProcessTime = TimeInterval.millis(findForwardTimeSection.getTimeLength());
			TimeInterval wipProcessTime = TimeInterval.millis(DateTimes.asMillis(wip.getEndDateTime()) - DateTimes.asMillis(startTime));
			// Example: setup-adjusted start 08:00 and end 10:00 give 2h; with a 3h section the
			// total passed to closeEndDate is 5h, and the new end is the section's end.
			TimeInterval totalProcessTime = wipProcessTime.add(remainProcessTime);

			wip.setQuantity(wip.getQuantity() + remainQty);
			// Zeroing the remainder makes a later batch run skip this WIP.
			wip.setRemainQty(0);
			wip.closeEndDate(findForwardTimeSection.getEndDateTime(), totalProcessTime);
			wip.active(false);
			wip.active();
		}
	}
}
