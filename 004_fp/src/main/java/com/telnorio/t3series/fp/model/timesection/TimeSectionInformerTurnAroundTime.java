/*
 * Limits valid start times to the window on one side of the work order's turnaround date-time. For
 * the LPST direction, the window runs from the root activity's job-change start to the turnaround.
 * For any other direction, it runs from the turnaround to the root activity's work end. The window
 * goes through modifyTimeSection at the VALID step before being intersected with the incoming
 * sections.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;

public class TimeSectionInformerTurnAroundTime extends TimeSectionInformerAbstract {
	private static final long serialVersionUID = 7310344434384799932L;

	@Override
	public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections,
			TimeSectionDecisionParameter timeSectionDecisionParameter) {
		final Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		final Object directionObject = timeSectionDecisionParameter.getParameter("PARAMETER_SCHEDULE_DIRECTION");
		final Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		// If the work order, the direction or the root activity is missing, no narrowing is
		// applied and the sections come back unchanged.
		if(workOrderObject==null || directionObject==null || rootActivityObject==null) return timeSections;
		final WorkOrder workOrder = (WorkOrder)workOrderObject;
		final PlanPolicy direction = (PlanPolicy)directionObject;
		final LocalDateTime turnAroundDateTime = workOrder.getTurnAroundDateTime();
		final Activity rootActivity = (Activity)rootActivityObject;

		// Both ends are inclusive. Its start and end are overwritten below, so only the inclusive
		// flags carry over from these bounds.
		TimeSection timeSection = new TimeSection(timeSections.getStartDateTime(), true, timeSections.getEndDateTime(), true);
		
		if(direction.equals(PlanPolicy.LPST)) {
			timeSection.setStartDateTime(rootActivity.getJobChangeStartDateTime());
			timeSection.setEndDateTime(turnAroundDateTime);
		}
		else {
			timeSection.setStartDateTime(turnAroundDateTime);
			timeSection.setEndDateTime(rootActivity.getWorkEndDateTime());
		}

		// The adjusted section replaces the one built above, and the list is returned after
		// intersection is called on it.
		timeSection = modifyTimeSection(timeSection, timeSectionDecisionParameter, TimeSectionInformer.TimeSectionInformerStep.VALID, true);
		timeSections.intersection(timeSection);
		return timeSections;
	}
}
