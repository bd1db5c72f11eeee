/*
 * Produces the candidate start points allowed by the route S time constraint, which fixes BOR
 * start times to given clock times. When the BOR has that constraint against the already planned
 * predecessors, the fixed times are laid onto every day from plan start's date onward. Each point
 * passes through modifyTimeSection for the STARTING step, and a clone of the collected lists is
 * returned. Missing route or plan bounds give the universal set, and a BOR without the constraint
 * gives MIN to MAX.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.time.HourTime;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionList;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.List;
import java.util.TreeSet;

/**
 * @see Route.TimeConstraintType TimeConstraintType 중 S 제약에 대한 TimeSectionInformer
 */
public class TimeSectionInformerRouteTimeSConstraint extends TimeSectionInformerAbstract {


	private static final long serialVersionUID = -8284604849090020520L;

	/**
	 *	@see TimeSectionDecisionParameter
	 *	@see Route
	 *	@see HourTime
	 *	@see Bor
	 *	@return S 제약에 적합한 TimeSection 반환
	 */
	@Override
	public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections) {

		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object planStartDateTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_START_DATE_TIME");
		Object planEndDateTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_END_DATE_TIME");
		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object directionObject = timeSectionDecisionParameter.getParameter("PARAMETER_SCHEDULE_DIRECTION");

		if (routeObject == null || planStartDateTimeObject == null || planEndDateTimeObject == null) {
			return TimeSectionLists.makeUniversalSet();
		}

		Activity rootActivity = (Activity) rootActivityObject;

		Route route = (Route) routeObject;

		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;

		Bor toBor = route.getBor(resourceInterface.getCode(), rootActivity.getWorkOrder());

		PlanPolicy direction = (PlanPolicy) directionObject;

		// 이미 계획된 선행 activity
		List<Activity> previousAttachedActivities = rootActivity.prevPlannedActivities();

		// 해당 조건이 없는 경우 반환
		if (!toBor.hasBorStartTimeConstraint(previousAttachedActivities, Route.TimeConstraintType.S)) {
			return new TimeSectionLists(new TimeSection(DateTimes.MIN, DateTimes.MAX));
		}

		LocalDateTime planStartDateTime = (LocalDateTime) planStartDateTimeObject;

		LocalDateTime planEndDateTime = (LocalDateTime) planEndDateTimeObject;

		// 고정시간이 해당하는 날들에 대해 적용되는 시간대를 HourTime 형식으로 저장한 Set
		TreeSet<HourTime> applicableBorStartTimes = toBor.getFixedBorStartTimes(direction, planStartDateTime, rootActivity);

		boolean flag = true;

		// Points are added to timeSectionList, the list handed to startingTimeSections, which is
		// what gets cloned at the end.
		TimeSectionList timeSectionList = TimeSectionLists.newTimeSectionList();
		TimeSectionLists startingTimeSections = new TimeSectionLists(timeSectionList);
		LocalDateTime.from(planStartDateTime);

		// The copy keeps plan start's date and time to whole seconds. When fixed times exist, only
		// its date is carried through the loop.
		LocalDateTime newDateTime = LocalDateTime.of(planStartDateTime.getYear(), planStartDateTime.getMonth(),
				planStartDateTime.getDayOfMonth(), planStartDateTime.getHour(), planStartDateTime.getMinute(),
				planStartDateTime.getSecond());

		while (flag) {

			// 적용 가능한 시작시각들에 대해 반복
			for (HourTime hourTime : applicableBorStartTimes) {

				// Every fixed time of the current day is added. On the first day this includes
				// times earlier than plan start, and on the last day times later than plan end,
				// because only the day's earliest time is tested.
				newDateTime = LocalDateTime.of(newDateTime.getYear(), newDateTime.getMonth(), newDateTime.getDayOfMonth(),
						hourTime.getHours(), hourTime.getMinutes(), hourTime.getSeconds());

				TimeSection timeSection = new TimeSection(newDateTime);

				timeSection = modifyTimeSection(timeSection, timeSectionDecisionParameter, TimeSectionInformerStep.STARTING, true);

				timeSectionList.addTimeSection(timeSection);
			}
			
			// The advanced value is set to the earliest start time. The next day is generated
			// only if that time on that day is not after plan end.
			newDateTime = newDateTime.plusDays(1);
			// Example: a plan from day 1 10:00 to day 3 09:00 with times 08:00 and 17:00 gives
			// points at both times on days 1, 2 and 3. It then stops because day 4 at 08:00 is
			// after plan end. With no fixed times, the loop only steps one day at a time from plan
			// start's clock time and adds no points.
			if (!applicableBorStartTimes.isEmpty()) {
				HourTime earliest = applicableBorStartTimes.first();
				newDateTime = LocalDateTime.of(newDateTime.getYear(), newDateTime.getMonth(), newDateTime.getDayOfMonth(),
						earliest.getHours(), earliest.getMinutes(), earliest.getSeconds());
			}
			if (newDateTime.isAfter(planEndDateTime)) {
				flag = false;
			}
		}

		return startingTimeSections.clone(true, true);

	}

}
