/*
 * Narrows the time sections offered for an activity on a resource to a one-sided window. In the
 * EPST direction the window starts when the root activity's item providers become available for
 * the route's Bor. In any other direction it ends at the earliest begin date of the active next
 * activities. getValidTimeSections reads its context from the decision parameter, lets the
 * VALID-step extensions registered under this informer's key reshape the window through
 * modifyTimeSection, and intersects the offered sections with it. For batch planning, the
 * available sections lose the gap before the activity's earliest possible work start, while the
 * starting sections pass through unchanged.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.List;

public class TimeSectionInformerActivityAvailableTime
	extends
		TimeSectionInformerAbstract
	implements
		BatchTimeSectionInformer,
		BatchTimeSectionInformer.BatchTimeSectionInformerTypeEpstOnAvailable,
		BatchTimeSectionInformer.BatchTimeSectionInformerTypeEpstOnStarting
{
	private static final long serialVersionUID = -8284604849090020520L;

	@Override
	public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter)
	{
		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		Object directionObject = timeSectionDecisionParameter.getParameter("PARAMETER_SCHEDULE_DIRECTION");
		Object processTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PROCESS_TIME");
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		// Without a root activity, route or resource interface no window can be built, so the
		// offered sections are returned as they came; direction, process time and work order are
		// not checked here, so callers must supply them.
		if (rootActivityObject == null || routeObject == null || resourceInterfaceObject == null)
		{
			return timeSections;
		}

		Activity rootActivity = (Activity) rootActivityObject;
		PlanPolicy direction = (PlanPolicy) directionObject;
		TimeInterval processTime = (TimeInterval) processTimeObject;
		Route route = (Route) routeObject;
		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
		WorkOrder workOrder = (WorkOrder) workOrderObject;

		// EPST builds a window from the available date time up to DateTimes.MAX; every other
		// direction builds one from DateTimes.MIN up to the earliest successor begin date.
		if (direction.equals(PlanPolicy.EPST))
		{
			// The Bor is looked up by the resource interface's code and the work order, and its
			// item providers' available date time becomes the earliest allowed point.
			Bor toBor = route.getBor(resourceInterface.getCode(), workOrder);
			LocalDateTime maxDateTime = rootActivity.getItemProvidersAvailableDateTime(toBor);

			// The end is read before the intersection because the intersection may leave the list
			// empty, and the zero-length case below compares against this value.
			long periodSetEndTime = timeSections.getEndMillis();
			TimeSection timeSection = new TimeSection(maxDateTime, DateTimes.MAX);
			timeSection = modifyTimeSection(timeSection, timeSectionDecisionParameter, TimeSectionInformerStep.VALID, true);
			// A null from the extensions means nothing is valid, so the shared EMPTY constant is
			// returned instead of the offered list.
			if (timeSection == null)
			{
				return TimeSectionLists.EMPTY;
			}

			timeSections.intersection(timeSection);
			// A zero process time can still be placed at one instant: offered sections ending at
			// 10:00 and a window starting at 10:00 share no interval, so a 10:00 to 10:00 section
			// is added back, but only when the two points match exactly.
			if (timeSections.isEmpty() && processTime.isZero())
			{
				if (periodSetEndTime == timeSection.getStartMillis())
				{
					TimeSection zeroTimeSection = new TimeSection(periodSetEndTime, periodSetEndTime);
					timeSections.addTimeSection(zeroTimeSection);
				}
			}
		}
		else
		{
			// Starting from the offered end means that with no active next activity the window
			// reaches the end of the offered sections.
			long minTime = timeSections.getEndMillis();
			List<Activity> activePostActivities = rootActivity.nextActivities();
			for (Activity postActivity : activePostActivities)
			{
				if (postActivity.isActive() == false)
				{
					continue;
				}

				// Each active successor gives its begin date for this activity's transfer batch
				// over the offered sections; the smallest wins, e.g. successors at 14:00 and 12:00
				// with an offered end of 18:00 give 12:00.
				long availableEndTime = DateTimes.asMillis(postActivity.getBeginDateByTransferBatch(rootActivity, timeSections));
				if (availableEndTime < minTime)
				{
					minTime = availableEndTime;
				}
			}

			long periodSetStartTime = timeSections.getStartMillis();
			TimeSection timeSection = new TimeSection(DateTimes.MIN, false, DateTimes.asLocalDateTime(minTime), true);
			timeSection = modifyTimeSection(timeSection, timeSectionDecisionParameter, TimeSectionInformerStep.VALID, true);
			if (timeSection == null)
			{
				return TimeSectionLists.EMPTY;
			}

			timeSections.intersection(timeSection);
			// Mirror of the forward case: when the offered start equals the window end, a
			// zero-length section at that instant is kept for a zero process time.
			if (timeSections.isEmpty() && processTime.isZero())
			{
				if (periodSetStartTime == timeSection.getEndMillis())
				{
					TimeSection zeroTimeSection = new TimeSection(periodSetStartTime, periodSetStartTime);
					timeSections.addTimeSection(zeroTimeSection);
				}
			}
		}

		return timeSections;
	}

	@Override
	public TimeSectionLists getBatchStartingTimeSections(TimeSectionLists timeSections, Activity rootActivity, ResourceInterface resource, TimeInterval processTime, ActivityComposition composingActivity)
	{
		// This informer places no limit on batch starting times.
		return timeSections;
	}

	@Override
	public TimeSectionLists getBatchAvailableTimeSections(TimeSectionLists timeSections, Activity rootActivity, ResourceInterface resource, TimeInterval processTime, ActivityComposition composingActivity)
	{
		// Exclude the time between the plan start and the activity's earliest possible start.
		LocalDateTime epstDateTime = rootActivity.getPossibleWorkStartDateTime();
		// Only a work start later than the plan start leaves a gap, e.g. a plan start at 08:00 and
		// a possible start at 11:00 remove 08:00 to 11:00; otherwise the sections stay as they
		// are.
		if (epstDateTime.isAfter(rootActivity.getModelManager().getPlanStartDateTime()) == true)
		{
			timeSections.minus(new TimeSection(rootActivity.getModelManager().getPlanStartDateTime(), epstDateTime));
		}
		return timeSections;
	}
}
