/*
 * Narrows a root activity's work time sections so that a buffer time is kept between it and its
 * neighbouring activities. The buffer comes from the shared divider, and a zero or negative buffer
 * leaves the sections as they are. In the LPST direction the sections are capped at the earliest
 * begin of the next activities minus the buffer. Otherwise they are floored at the latest
 * availability of the previous activities plus the buffer. The cut window passes through
 * modifyTimeSection before it is intersected in place with the incoming sections.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.buffertime.BufferTimeDivider;
import com.telnorio.t3series.fp.model.buffertime.BufferTimeDividerFactory;
import com.telnorio.t3series.fp.model.buffertime.BufferTimeMeanValueDivider;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

public class TimeSectionInformerBufferTime extends TimeSectionInformerAbstract {

	private static final long serialVersionUID = 3335313579067775943L;
	/**
	 * Static, so a divider chosen through setBufferTimeDivider on any instance applies to every
	 * instance of this informer.
	 */
	private static BufferTimeDivider bufferTimeDivider = new BufferTimeMeanValueDivider();

	/**
	 * If the factory throws, the stack trace is printed and the divider set before stays in use.
	 */
	public void setBufferTimeDivider(BufferTimeDividerFactory.BufferTimeDividerMethod dividingMethod) {
		try {
			bufferTimeDivider = BufferTimeDividerFactory.getBufferTimeDivider(dividingMethod);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private BufferTimeDivider getBufferTimeDivider() {
		return bufferTimeDivider;
	}

	@Override
	public TimeSectionLists getWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {

		Object directionObject = timeSectionDecisionParameter.getParameter("PARAMETER_SCHEDULE_DIRECTION");
		Object processTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PROCESS_TIME");
		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		
		if (rootActivityObject != null && directionObject != null && routeObject != null && workOrderObject != null) {

			PlanPolicy direction = (PlanPolicy) directionObject;
			TimeInterval processTime = (TimeInterval) processTimeObject;
			Activity rootActivity = (Activity) rootActivityObject;
			Route route = (Route) routeObject;
			WorkOrder workOrder = (WorkOrder) workOrderObject;
			ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;

			long bufferTime = getBufferTimeDivider().getBufferTime(workOrder, route, direction);

			if (bufferTime <= 0) {
				return timeSections;
			}

			if (direction.equals(PlanPolicy.LPST)) {

				// Starts from the current end of the sections and lowers it to the earliest begin
				// time among the next activities.
				long availableEndTime = timeSections.getEndMillis();
				for (Activity postActivity : rootActivity.nextActivities()) {
					long tempAvailableEndTime = DateTimes.asMillis(postActivity.getBeginDateTime());
					if (tempAvailableEndTime < availableEndTime) {
						availableEndTime = tempAvailableEndTime;
					}
				}

				availableEndTime -= bufferTime;

				// The buffer never pushes the limit before the root activity's own end. For
				// example, a section end of 18:00, a next activity at 16:00 and a one-hour buffer
				// give 15:00. That limit stands when the root ends at 14:00, but it is raised to
				// 15:30 when the root ends at 15:30.
				if (availableEndTime < rootActivity.getEndMillis()) {
					availableEndTime = rootActivity.getEndMillis();
				}

				if (availableEndTime < timeSections.getEndMillis()) {
					// Captured before the intersection, because the intersection changes the
					// sections in place and may empty them.
					long periodSetStartTime = timeSections.getStartMillis();
					TimeSection section = new TimeSection(DateTimes.MIN, DateTimes.asLocalDateTime(availableEndTime));
					section = modifyTimeSection(section, timeSectionDecisionParameter, TimeSectionInformer.TimeSectionInformerStep.WORKABLE, true);
					timeSections.intersection(section);
					// When nothing remains, the limit landed exactly on the former start and the
					// process time is zero, a zero-length section at that point still lets a
					// zero-duration activity be placed.
					if (timeSections.isEmpty() && processTime != null && processTime.isZero() && periodSetStartTime == section.getEndMillis()) {
						TimeSection zeroTimeSection = new TimeSection(periodSetStartTime, periodSetStartTime);
						timeSections.addTimeSection(zeroTimeSection);
					}
				}
				
			} else {

				if (resourceInterface == null) {
					return timeSections;
				}
				long availableStartTime = timeSections.getStartMillis();
				// The Bor for this resource interface's code and work order decides when each
				// previous activity counts as available.
				Bor toBor = route.getBor(resourceInterface.getCode(), workOrder);

				for (Activity prevActivity : rootActivity.prevActivities()) {
					long tempAvailableStartTime = DateTimes.asMillis(prevActivity.getAvailableDateTime(toBor));
					if (tempAvailableStartTime > availableStartTime) {
						availableStartTime = tempAvailableStartTime;
					}
				}

				availableStartTime += bufferTime;

				if (availableStartTime > rootActivity.getStartMillis()) {
					availableStartTime = rootActivity.getStartMillis();
				}

				if (availableStartTime > timeSections.getStartMillis()) {
					long periodSetEndTime = timeSections.getEndMillis();
					TimeSection section = new TimeSection(DateTimes.asLocalDateTime(availableStartTime), DateTimes.MAX);
					section = modifyTimeSection(section, timeSectionDecisionParameter, TimeSectionInformer.TimeSectionInformerStep.WORKABLE, true);
					timeSections.intersection(section);
					// Same zero-length fallback as the LPST branch, placed at the floor when the
					// floor meets the former end.
					if (timeSections.isEmpty() && processTime != null && processTime.isZero() && periodSetEndTime == section.getStartMillis()) {
						TimeSection zeroTimeSection = new TimeSection(availableStartTime, availableStartTime);
						timeSections.addTimeSection(zeroTimeSection);
					}
				}

			}

			return timeSections;
		}
		
		return timeSections;

	}

}
