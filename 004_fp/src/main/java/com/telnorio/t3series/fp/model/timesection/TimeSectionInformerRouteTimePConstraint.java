/*
 * Applies the route P time constraint, under which a BOR must finish before its successor's P
 * time, to candidate time sections. getValidTimeSections clips the sections so they end at the
 * earliest possible BOR start among active successors that carry a P constraint on the root
 * activity. getStartingTimeSections builds a start window from the valid period and narrows it by
 * stock availability. For EPST it then cuts the window at the BOR's possible start time; for any
 * other direction it collects candidate start points through the recursive findLpstStartingDate.
 * Both methods read their inputs from the decision parameter map and, when entries are missing,
 * return their input or the universal set.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;

public class TimeSectionInformerRouteTimePConstraint extends TimeSectionInformerAbstract {


	private static final long serialVersionUID = -8284604849090020520L;


	/**
	 * P 제약은 후행의 P시간 이전에 기준 BOR가 끝나야 하는 조건에 부합하도록 가능시간이 조정된다. LPST인 경우에만 적용되며,
	 * 후행들의 가능 BOR 시작시각 중 가장 이른 시점까지로 제한된다.
	 */
	@Override
	public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {

		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		Object directionObject = timeSectionDecisionParameter.getParameter("PARAMETER_SCHEDULE_DIRECTION");
		Object planStartDateTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_START_DATE_TIME");
		Object planEndDateTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_END_DATE_TIME");
		if (rootActivityObject == null || directionObject == null || planStartDateTimeObject == null || planEndDateTimeObject == null) {
			return timeSections;
		}
		PlanPolicy direction = (PlanPolicy) directionObject;
		// Any direction other than EPST goes on, so the clipping below runs for LPST and for any
		// other policy value.
		if(direction.equals(PlanPolicy.EPST)) {	// EPST에서는 고려하지 않음
			return timeSections;
		}
		LocalDateTime planStartDateTime = (LocalDateTime) planStartDateTimeObject;

		Activity rootActivity = (Activity) rootActivityObject;

		List<Activity> activePostActivities = rootActivity.nextActivities();
		// 후행 activity들의 가능 BOR 시작시각 중 최소값
		LocalDateTime minDateTime = DateTimes.MAX;
		List<Activity> myActivity = new ArrayList<>();
		myActivity.add(rootActivity);
		for (Activity postActivity : activePostActivities) {
			// 비활성이거나 기준 activity에 대한 P 제약이 없는 후행은 제외
			if (!postActivity.isActive()) {
				continue;
			}
			if (!postActivity.getBor().hasBorStartTimeConstraint(myActivity, Route.TimeConstraintType.P)) {
				continue;
			}

			// Each successor's start is searched as LPST from its own start time, bounded by plan
			// start and that same start time. A null answer means no admissible start, and that
			// successor is ignored.
			LocalDateTime targetDate = postActivity.getBor().getPossibleBorStartTime(PlanPolicy.LPST, postActivity,
					postActivity.getStartDateTime(), planStartDateTime, postActivity.getStartDateTime());
			if (targetDate == null) {
				continue;
			}
			if (targetDate.isBefore(minDateTime)) {
				minDateTime = targetDate;
			}
		}

		// ADD Time Section
		if (minDateTime != DateTimes.MAX) {
			// MAX stays as the sentinel when no successor qualifies, and the sections are then
			// left untouched. Otherwise, for example, successor starts of 10:00 and 14:00 cut the
			// sections to plan start–10:00, applied in place.
			TimeSection timeSection = new TimeSection(planStartDateTime, minDateTime);
			timeSections.intersection(timeSection);
		}
		return timeSections;
	}
	
	
	
	@Override
	public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections) {

		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object directionObject = timeSectionDecisionParameter.getParameter("PARAMETER_SCHEDULE_DIRECTION");
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object validDateObject = timeSectionDecisionParameter.getParameter("PARAMETER_VALID_PERIOD_SET");
		Object planStartDateTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_START_DATE_TIME");
		Object planEndDateTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_END_DATE_TIME");
		// Missing parameters return the universal set, so this constraint imposes no limit. A BOR
		// with no P constraint against the already planned predecessors likewise returns MIN to
		// MAX below.
		if (rootActivityObject == null || routeObject == null || directionObject == null 
				|| resourceInterfaceObject == null || validDateObject == null || planStartDateTimeObject == null || planEndDateTimeObject == null) {
			return TimeSectionLists.makeUniversalSet();
		}

		Route route = (Route) routeObject;

		PlanPolicy direction = (PlanPolicy) directionObject;

		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;

		LocalDateTime planStartDateTime = (LocalDateTime) planStartDateTimeObject;

		LocalDateTime planEndDateTime = (LocalDateTime) planEndDateTimeObject;

		Activity rootActivity = (Activity) rootActivityObject;

		Bor toBor = route.getBor(resourceInterface.getCode(), rootActivity.getWorkOrder());

		// 이미 계획된 선행 activity
		List<Activity> previousAttachedActivities = rootActivity.prevPlannedActivities();

		// 해당 조건이 없는 경우 반환
		if (!toBor.hasBorStartTimeConstraint(previousAttachedActivities, Route.TimeConstraintType.P)) {
			return new TimeSectionLists(new TimeSection(DateTimes.MIN, DateTimes.MAX));
		}

		TimeSectionLists startingTimeSections;

		// The initial window runs toward the scheduling direction: for EPST from the valid
		// period's start to plan end, otherwise from plan start to the valid period's end.
		if (direction.equals(PlanPolicy.EPST)) {
			LocalDateTime validDate = ((TimeSectionLists) validDateObject).getStartDateTime();
			startingTimeSections = new TimeSectionLists(new TimeSection(validDate, planEndDateTime));
		} else {
			LocalDateTime validDate = ((TimeSectionLists) validDateObject).getEndDateTime();
			startingTimeSections = new TimeSectionLists(new TimeSection(planStartDateTime, validDate));
		}

		Set<TimeSectionInformerExtension> periodExtensionInformers = timeSectionDecisionParameter.getTimeSectionInformerExtension(this.getKey(), TimeSectionInformerStep.STARTING);

		// Stock Availability
		Map<Inventory, Double> stockQuantityPerItem = rootActivity.getStockQuantityPerItemExcludeExpiredMaterials();
		StockAvailabilitySupporter stockAvailabilitySupporter = new StockAvailabilitySupporter();
		// Stock narrows the window before any BOR timing is checked. The BOR start search below
		// therefore sees only the window as limited by the per-item stock quantities, which
		// exclude expired materials.
		startingTimeSections = stockAvailabilitySupporter.getStartingTimeSectionsByAvailableStock(timeSectionDecisionParameter, startingTimeSections, rootActivity, stockQuantityPerItem,
				periodExtensionInformers);

		if (direction.equals(PlanPolicy.EPST)) {
			LocalDateTime findStartingPoint = startingTimeSections.getStartDateTime();
			// An empty window after the stock step yields an empty list. This differs from the
			// NULL_TIME_SECTION list returned when the BOR has no possible start.
			if(findStartingPoint == null) {
				return new TimeSectionLists();
			}

			// The search point is never earlier than plan start, even when the window begins
			// before it.
			if (findStartingPoint.isBefore(planStartDateTime)) {
				findStartingPoint = planStartDateTime;
			}

			LocalDateTime availableRouteStartDate = toBor.getPossibleBorStartTime(direction, rootActivity,
					findStartingPoint, startingTimeSections.getStartDateTime(), startingTimeSections.getEndDateTime());
			
			if (availableRouteStartDate == null) {
				return new TimeSectionLists(TimeSection.NULL_TIME_SECTION);
			}

			// The cut applies only when the found start lies inside the window or exactly on its
			// end. A start outside the window leaves it as it is.
			if (startingTimeSections.contains(availableRouteStartDate) || startingTimeSections.getEndDateTime().equals(availableRouteStartDate)) {
				TimeSection tempTimeSection = new TimeSection(availableRouteStartDate, planEndDateTime);
				startingTimeSections.intersection(tempTimeSection);
			}
		} else {
			LocalDateTime findEndingPoint = startingTimeSections.getEndDateTime();
			if(findEndingPoint == null) {
				return new TimeSectionLists();
			}

			// For LPST the search begins at the window end, pulled back to the end of the already
			// applied sections when those finish earlier.
			if (findEndingPoint.isAfter(appliedTimeSections.getEndDateTime())) {
				findEndingPoint = appliedTimeSections.getEndDateTime();
			}

			startingTimeSections = findLpstStartingDate(toBor, findEndingPoint, appliedTimeSections, rootActivity,
					startingTimeSections.getStartDateTime(), startingTimeSections.getEndDateTime());
			if (startingTimeSections == null) {
				return new TimeSectionLists(TimeSection.NULL_TIME_SECTION);
			}
		}
		// Whichever branch ran, the result passes through modifyTimeSections for the STARTING step
		// before a clone is returned.
		startingTimeSections = modifyTimeSections(startingTimeSections, timeSectionDecisionParameter, TimeSectionInformerStep.STARTING);
		return startingTimeSections.clone(true, true);
	}

	
	/**
	 * Collects LPST start points going backward in time. Each call asks the BOR for its possible
	 * start, searched from findEndingPoint, and adds at most one point section for it. It then
	 * calls itself with the ending point set one second before that start and appends the deeper
	 * results. Recursion stops when the BOR reports no possible start, and null is returned only
	 * when this call's own lookup fails.
	 */
	private TimeSectionLists findLpstStartingDate(Bor toBor, LocalDateTime findEndingPoint,
			TimeSectionLists appliedTimeSections, Activity activity, LocalDateTime findStartDateTime,
			LocalDateTime findEndDateTime) {

		TimeSectionLists resultTimeSections = new TimeSectionLists();

		LocalDateTime availableRouteStartDateTime = toBor.getPossibleBorStartTime(PlanPolicy.LPST, activity,
				findEndingPoint, findStartDateTime, findEndDateTime);

		if (availableRouteStartDateTime == null) {
			return null;
		}

		// Only the applied sections that overlap the span from the found start to the ending point
		// are examined, in the set's order.
		NavigableSet<TimeSection> timeSections = appliedTimeSections
				.overlappedTimeSectionSet(new TimeSection(availableRouteStartDateTime, findEndingPoint));
		DivideType divideType = activity.getBor().getDivideType();
		// The divide type decides, through the two inclusive flags, which nonstop sections of the
		// resource interface forward scheduling may use.
		boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);

		TimeSectionLists resourceTimeSectionLists = activity.getResourceInterface().getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

		TimeSection result;
		int count = 0;

		for (TimeSection timeSection : timeSections) {
			count++;
			// A section that only touches the found start with its end leaves no room after that
			// start and is skipped. It still counts toward the last-section check.
			if (timeSection.getEndDateTime().equals(availableRouteStartDateTime)) {
				continue;
			}

			LocalDateTime startBound = timeSection.getStartDateTime();
			if (timeSection.getStartDateTime().isBefore(availableRouteStartDateTime)) {
				startBound = availableRouteStartDateTime;
			}

			LocalDateTime endBound = timeSection.getEndDateTime();
			if (timeSection.getEndDateTime().isAfter(findEndingPoint)) {
				endBound = findEndingPoint;
			}

			// The last overlapping section is not forward scheduled. Instead, the resource's first
			// working date after its start bound becomes the point, and the loop ends.
			if (count >= timeSections.size()) {
				resultTimeSections.addTimeSection(new TimeSection(activity
						.getResourceInterface().getFirstWorkingDateAfter(startBound, divideType)));
				break;
			}

			// A determined process time takes precedence. Otherwise the original process time is
			// scheduled, with the work order and BOR as extra inputs.
			TimeInterval determinedActivityProcessTime = activity.getDeterminedActivityProcessTime();
			if (determinedActivityProcessTime == null) {
				result = resourceTimeSectionLists.forwardTimeSection(startBound, activity.getOriginalProcessTime(),
						endBound, false, divideType, activity.getWorkOrder(), activity.getBor());
			} else {
				result = resourceTimeSectionLists.forwardTimeSection(startBound, determinedActivityProcessTime, endBound,
						false, divideType);
			}

			// A forward placement is accepted when it starts or ends before the ending point, and
			// its start becomes the point for this round.
			if (result != null && (result.getStartDateTime().isBefore(findEndingPoint) || result.getEndDateTime().isBefore(findEndingPoint))) {
				resultTimeSections.addTimeSection(
						new TimeSection(result.getStartDateTime()));
				break;
			}
		}

		// 찾은 시작시각 직전까지 범위를 줄여 재귀적으로 추가 탐색
		findEndingPoint = availableRouteStartDateTime.minus(1, ChronoUnit.SECONDS);
		// The ending point is set one second before the found start, so the next lookup searches
		// from just before it. For example, a start at 15:00 is followed by a search from
		// 14:59:59.
		TimeSectionLists findLpstStartingDate = findLpstStartingDate(toBor, findEndingPoint, appliedTimeSections, activity, findStartDateTime, findEndDateTime);
		if (findLpstStartingDate != null) {
			resultTimeSections.addAllTimeSectionLists(findLpstStartingDate);
		}

		return resultTimeSections;
	}
	
	

}
