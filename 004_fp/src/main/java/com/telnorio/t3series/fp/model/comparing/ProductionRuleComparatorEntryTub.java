/*
 * Keeps one shared registry of ItemProvider comparators under string rule keys and builds
 * ready-made ordered rule lists from them for a given PlanPolicy. The single instance is created
 * during class initialisation, and its constructor registers the static comparator objects through
 * the inherited addComparatorEntry. Callers get lists either from getComparatorEntry casts or from
 * direct field references, so every list holds the same shared objects. Each comparator reads its
 * settings from a parameter map per call: PARAMETER_RULE_LOCATION picks which SelectionModel
 * applies, and date and root-activity entries supply reference values. In every comparator a
 * negative result ranks p1 ahead of p2, and 0 means this rule cannot tell them apart.
 */
package com.telnorio.t3series.fp.model.comparing;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryManager;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends the generic multi-level manager with ItemProvider as the compared type, so every entry
 * registered here receives two ItemProviders and the parameter map.
 */
public class ProductionRuleComparatorEntryTub extends MultiLevelCompareRuleEntryManager<ItemProvider> {

	//
	// Keys of the managed ItemProviderComparatorEntry instances
	//
	public static final String RULE_ORDER_ITEM_BATCH_JOB = "RULE_ORDER_ITEM_BATCH_JOB";
	public static final String RULE_ORDER_ITEM_GROUP_BATCH_JOB = "RULE_ORDER_ITEM_GROUP_BATCH_JOB";
	public static final String RULE_ACTIVITY_ITEM_BATCH_JOB = "RULE_ACTIVITY_ITEM_BATCH_JOB";
	public static final String RULE_ACTIVITY_ITEM_GROUP_BATCH_JOB = "RULE_ACTIVITY_ITEM_GROUP_BATCH_JOB";
	public static final String RULE_BATCH_JOB = "RULE_BATCH_JOB";
	public static final String RULE_JOB_CHANGE = "RULE_JOB_CHANGE";
	public static final String RULE_PRIORITY = "RULE_PRIORITY";
	public static final String RULE_RESOURCE_LAYER = "RULE_RESOURCE_LAYER";
	public static final String RULE_CODE = "RULE_CODE";

	public static final String RULE_LATEST_DATE = "RULE_LATEST_DATE";
	public static final String RULE_EARLIEST_DATE = "RULE_EARLIEST_DATE";

	public static final String RULE_EARLIEST_END_DATE = "RULE_EARLIEST_END_DATE";
	public static final String RULE_EARLIEST_START_DATE = "RULE_EARLIEST_START_DATE";
	public static final String RULE_LATEST_END_DATE = "RULE_LATEST_END_DATE";
	public static final String RULE_LATEST_START_DATE = "RULE_LATEST_START_DATE";

	public static final String RULE_DUE_DATE = "RULE_DUE_DATE";
	public static final String RULE_DUE_DATE_CLOSEST = "RULE_DUE_DATE_CLOSEST";
	public static final String RULE_ALTERNATE_POLICY = "RULE_ALTERNATE_POLICY";

	public static final String RULE_SCHEDULE_END_DATE = "RULE_SCHEDULE_END_DATE";
	public static final String RULE_FORWARD_TIME_WINDOW = "RULE_FORWARD_TIME_WINDOW";
	public static final String RULE_BACKWARD_TIME_WINDOW = "RULE_BACKWARD_TIME_WINDOW";


	//
	// Comparator entries
	//
	private static final EarliestDateComparatorEntry earliestDateComparator = new EarliestDateComparatorEntry();
	/**
	 * These instances are static and shared by the registry and by every list the methods below
	 * return, so any state added to an entry would be seen by all callers at once.
	 */
	private static final LatestDateComparatorEntry latestDateComparator = new LatestDateComparatorEntry();
	private static final ScheduleEndDateComparator scheduleEndDateComparator = new ScheduleEndDateComparator();
	private static final PriorityComparatorEntry priorityComparator = new PriorityComparatorEntry();
	private static final DueDateComparatorEntry dueDateComparator = new DueDateComparatorEntry();
	private static final DueDateClosestComparatorEntry dueDateClosestComparator = new DueDateClosestComparatorEntry();
	private static final EarliestEndDateComparatorEntry earliestEndDateComparator = new EarliestEndDateComparatorEntry();
	private static final EarliestStartDateComparatorEntry earliestStartDateComparator = new EarliestStartDateComparatorEntry();
	private static final LatestEndDateComparatorEntry latestEndDateComparator = new LatestEndDateComparatorEntry();
	private static final LatestStartDateComparatorEntry latestStartDateComparator = new LatestStartDateComparatorEntry();
	private static final BatchJobWorkOrderItemComparatorEntry batchJobWorkOrderItemComparator = new BatchJobWorkOrderItemComparatorEntry();
	private static final BatchJobWorkOrderItemGroupComparatorEntry batchJobWorkOrderItemGroupComparator = new BatchJobWorkOrderItemGroupComparatorEntry();
	private static final BatchJobActivityItemComparatorEntry batchJobActivityItemComparator = new BatchJobActivityItemComparatorEntry();
	private static final BatchJobActivityItemGroupComparatorEntry batchJobActivityItemGroupComparator = new BatchJobActivityItemGroupComparatorEntry();
	private static final ForwardTimeWindowComparatorEntry forwardTimeWindowComparator = new ForwardTimeWindowComparatorEntry();
	private static final BackwardTimeWindowComparatorEntry backwardTimeWindowComparator = new BackwardTimeWindowComparatorEntry();
	private static final ResourceLayerComparatorEntry resourceLayerComparator = new ResourceLayerComparatorEntry();
	private static final JobChangeComparatorEntry jobChangeComparatorEntry = new JobChangeComparatorEntry();
	private static final AlternatePolicyPriorityComparatorEntry alternatePolicyPriorityComparator = new AlternatePolicyPriorityComparatorEntry();
	private static final CodeComparatorEntry codeComparatorEntry = new CodeComparatorEntry();


	/**
	 * Private and run only by the static field tub. Static initialisers run in textual order, so
	 * the comparator fields above must stay declared before tub. Otherwise this constructor would
	 * register null entries.
	 */
	private ProductionRuleComparatorEntryTub() {
		addComparatorEntry(RULE_SCHEDULE_END_DATE, scheduleEndDateComparator);
		addComparatorEntry(RULE_FORWARD_TIME_WINDOW, forwardTimeWindowComparator);
		addComparatorEntry(RULE_BACKWARD_TIME_WINDOW, backwardTimeWindowComparator);
		addComparatorEntry(RULE_EARLIEST_DATE, earliestDateComparator);
		addComparatorEntry(RULE_LATEST_DATE, latestDateComparator);
		addComparatorEntry(RULE_DUE_DATE, dueDateComparator);
		addComparatorEntry(RULE_DUE_DATE_CLOSEST, dueDateClosestComparator);
		addComparatorEntry(RULE_EARLIEST_END_DATE, earliestEndDateComparator);
		addComparatorEntry(RULE_EARLIEST_START_DATE, earliestStartDateComparator);
		addComparatorEntry(RULE_LATEST_END_DATE, latestEndDateComparator);
		addComparatorEntry(RULE_LATEST_START_DATE, latestStartDateComparator);

		// RULE_BATCH_JOB and RULE_ORDER_ITEM_GROUP_BATCH_JOB register the same comparator object,
		// so both keys resolve to identical behaviour.
		addComparatorEntry(RULE_BATCH_JOB,batchJobWorkOrderItemGroupComparator);
		addComparatorEntry(RULE_ORDER_ITEM_BATCH_JOB, batchJobWorkOrderItemComparator);
		addComparatorEntry(RULE_ORDER_ITEM_GROUP_BATCH_JOB, batchJobWorkOrderItemGroupComparator);
		addComparatorEntry(RULE_ACTIVITY_ITEM_BATCH_JOB, batchJobActivityItemComparator);
		addComparatorEntry(RULE_ACTIVITY_ITEM_GROUP_BATCH_JOB, batchJobActivityItemGroupComparator);
		addComparatorEntry(RULE_PRIORITY, priorityComparator);
		addComparatorEntry(RULE_RESOURCE_LAYER, resourceLayerComparator);
		addComparatorEntry(RULE_JOB_CHANGE, jobChangeComparatorEntry);
		addComparatorEntry(RULE_ALTERNATE_POLICY, alternatePolicyPriorityComparator);
		addComparatorEntry(RULE_CODE, codeComparatorEntry);
	}


	/**
	 * Created eagerly while the class initialises, so getInstance only reads an already-built
	 * object.
	 */
	private static final ProductionRuleComparatorEntryTub tub = new ProductionRuleComparatorEntryTub();

	public static synchronized ProductionRuleComparatorEntryTub getInstance() {
		return tub;
	}

	/**
	 * Returns a new list each call with the base rules first and the general rules after them. For
	 * LPST it yields nine entries: schedule end, backward window, due date, alternate policy,
	 * resource layer, latest date, batch activity item, priority, code.
	 */
	public List<ItemProviderComparatorEntryAbstract> getDefaultProductionRules(PlanPolicy planPolicy) {
		List<ItemProviderComparatorEntryAbstract> defaultCandidateComparators = new ArrayList<>();
		defaultCandidateComparators.addAll(getDefaultBaseProductionRules(planPolicy));
		defaultCandidateComparators.addAll(getDefaultGeneralProductionRules(planPolicy));
		return defaultCandidateComparators;
	}

	public List<ItemProviderComparatorEntryAbstract> getDefaultBaseProductionRules(PlanPolicy planPolicy) {
		List<ItemProviderComparatorEntryAbstract> defaultCandidateComparators = new ArrayList<>();
		// getComparatorEntry is declared for the parent type, so the result is cast. Each key used
		// here is registered in the constructor with an ItemProviderComparatorEntryAbstract
		// subclass.
		defaultCandidateComparators.add((ItemProviderComparatorEntryAbstract) getComparatorEntry(RULE_SCHEDULE_END_DATE));

		// A null planPolicy throws NullPointerException here. Only LPST selects the backward time
		// window, and every other policy gets the forward one.
		if (planPolicy.equals(PlanPolicy.LPST)) {
			defaultCandidateComparators.add((ItemProviderComparatorEntryAbstract) getComparatorEntry(RULE_BACKWARD_TIME_WINDOW));
		}
		else {
			defaultCandidateComparators.add((ItemProviderComparatorEntryAbstract) getComparatorEntry(RULE_FORWARD_TIME_WINDOW));
		}
		return defaultCandidateComparators;
	}

	public List<ItemProviderComparatorEntryAbstract> getDefaultGeneralProductionRules(PlanPolicy planPolicy) {
		List<ItemProviderComparatorEntryAbstract> defaultCandidateComparators = new ArrayList<>();
		// The two branches differ only in the fourth entry: LPST uses latestDateComparator and
		// every other policy uses earliestDateComparator. The code comparator is last in both.
		if (planPolicy.equals(PlanPolicy.LPST)) {
			defaultCandidateComparators.add(dueDateComparator);
			defaultCandidateComparators.add(alternatePolicyPriorityComparator);
			defaultCandidateComparators.add(resourceLayerComparator);
			defaultCandidateComparators.add(latestDateComparator);
			defaultCandidateComparators.add(batchJobActivityItemComparator);
			defaultCandidateComparators.add(priorityComparator);
			defaultCandidateComparators.add(codeComparatorEntry);
		}
		else {
			defaultCandidateComparators.add(dueDateComparator);
			defaultCandidateComparators.add(alternatePolicyPriorityComparator);
			defaultCandidateComparators.add(resourceLayerComparator);
			defaultCandidateComparators.add(earliestDateComparator);
			defaultCandidateComparators.add(batchJobActivityItemComparator);
			defaultCandidateComparators.add(priorityComparator);
			defaultCandidateComparators.add(codeComparatorEntry);
		}
		return defaultCandidateComparators;
	}

	/**
	 * Returns eleven entries in a new list. It leaves out the schedule-end, time-window, code,
	 * due-date-closest and start/end-date comparators, which stay reachable only through their
	 * keys.
	 */
	public Collection<ItemProviderComparatorEntryAbstract> getProductionRules() {
		List<ItemProviderComparatorEntryAbstract> result = new ArrayList<>();
		result.add(dueDateComparator);
		result.add(priorityComparator);
		result.add(latestDateComparator);
		result.add(earliestDateComparator);

		result.add(batchJobActivityItemComparator);
		result.add(batchJobActivityItemGroupComparator);
		result.add(batchJobWorkOrderItemComparator);
		result.add(batchJobWorkOrderItemGroupComparator);
		result.add(resourceLayerComparator);

		result.add(jobChangeComparatorEntry);
		result.add(alternatePolicyPriorityComparator);

		return result;
	}

	/**
	 * Orders by expected completion time, earliest first. For example, 08:00 against 09:00 gives a
	 * negative result, so p1 ranks ahead.
	 */
	public static class EarliestDateComparatorEntry extends ItemProviderComparatorEntryAbstract {

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> properties) {
			return p1.getExpectingCompletionDateTime().compareTo(p2.getExpectingCompletionDateTime());
		}
	}

	public static class LatestDateComparatorEntry extends EarliestDateComparatorEntry {

		private static final long serialVersionUID = -8747949683246218069L;

		@Override
		public int compare(ItemProvider p1, ItemProvider p2,Map<String, Object> parameters) {
			// Negates the parent result, so the later expected completion ranks ahead. For
			// example, 09:00 against 08:00 now yields a negative result.
			return super.compare(p1, p2, parameters) * -1;
		}
	}

	public static class ScheduleEndDateComparator extends ItemProviderComparatorEntryAbstract {

		private static final long serialVersionUID = 3134661525537426139L;

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> properties) {

			// This parameter must be present. If it is missing, planEndDateTime is null and the
			// isAfter call below throws NullPointerException.
			LocalDateTime planEndDateTime = (LocalDateTime) properties.get("PARAMETER_PLAN_END_DATE_TIME");

			LocalDateTime p1SimulationDateTime = p1.getExpectingCompletionDateTime();
			LocalDateTime p2SimulationDateTime = p2.getExpectingCompletionDateTime();

			// A provider counts as over the end when its completion is at or after the plan end.
			// With the end at 10:00, a completion at 10:00 counts as over and one at 09:59 does
			// not.
			boolean ip1OverEndDateTime = !planEndDateTime.isAfter(p1SimulationDateTime);
			boolean ip2OverEndDateTime = !planEndDateTime.isAfter(p2SimulationDateTime);

			// Only a split case gives an order: the provider finishing before the plan end ranks
			// first. If both finish before it, or both at or after it, the result is 0.
			if (!ip1OverEndDateTime && ip2OverEndDateTime) {
				return -1;
			}
			else if (ip1OverEndDateTime && !ip2OverEndDateTime) {
				return 1;
			}
			else {
				return 0;
			}
		}
	}

	public static class PriorityComparatorEntry extends ItemProviderComparatorEntryAbstract {

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> properties) {

			Activity one1 = getActivity(p1);
			Activity one2 = getActivity(p2);

			// In the ROUTE model the priority comes from the inventory's producing link for the
			// activity's route and work order. Otherwise it comes from the work order's BOR
			// priority for the activity's BOR and time section.
			if (isRouteSelectionModel(properties)) {
				int link1Priority = one1.getInventory().getProducingLink(one1.getRoute(), one1.getWorkOrder()).getPriority();
				int link2Priority = one2.getInventory().getProducingLink(one2.getRoute(), one2.getWorkOrder()).getPriority();
				//낮은 priority를 가진 BOR이 prio가 높다.
				return Integer.compare(link1Priority, link2Priority);
			}
			else {
				int borPriority1 = one1.getWorkOrder().getBorPriority(one1.getBor(), one1.getTimeSection());
				int borPriority2 = one2.getWorkOrder().getBorPriority(one2.getBor(), one2.getTimeSection());

				// The BOR priorities only decide the result for the RESOURCE and DURATION models.
				// With no location or any other value the method falls through to 0.
				if (isResourceSelectionModel(properties) || isTimeSectionSelectionModel(properties)) {
					//낮은 priority를 가진 Activity의 BOR이 prio가 높다.
					return Integer.compare(borPriority1, borPriority2);
				}
			}
			return 0;
		}
	}

	public static class DueDateComparatorEntry extends ItemProviderComparatorEntryAbstract {

		private static final long serialVersionUID = 2738406079243278018L;

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {
			// Without an LPET date the rule is neutral and returns 0 for every pair.
			LocalDateTime lpetDateTime = (LocalDateTime) parameters.get("PARAMETER_LPET_DATE");
			if (lpetDateTime == null) {
				return 0;
			}
			LocalDateTime p1SimulationDateTime = p1.getExpectingCompletionDateTime();
			LocalDateTime p2SimulationDateTime = p2.getExpectingCompletionDateTime();
			// A provider completing after the LPET date ranks behind one completing at or before
			// it. With LPET 12:00, p1 at 13:00 and p2 at 12:00 give 1, so p2 goes first. Two late
			// providers, or two on-time ones, tie.
			if (lpetDateTime.isBefore(p1SimulationDateTime) && !lpetDateTime.isBefore(p2SimulationDateTime)) {
				return 1;
			}
			else if (lpetDateTime.isBefore(p2SimulationDateTime) && !lpetDateTime.isBefore(p1SimulationDateTime)) {
				return -1;
			}
			else {
				return 0;
			}
		}
	}

	public static class DueDateClosestComparatorEntry extends ItemProviderComparatorEntryAbstract {

		private static final long serialVersionUID = -3909733975232908346L;

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> properties) {
			LocalDateTime lpetDateTime = (LocalDateTime) properties.get("PARAMETER_LPET_DATE");
			if (lpetDateTime == null) {
				return 0;
			}

			// Both providers are measured with DateTimes.diffMillis from the same LPET date and
			// ranked by the smaller value. The date check above keeps a missing LPET from reaching
			// this call.
			long result1 = DateTimes.diffMillis(lpetDateTime,p1.getExpectingCompletionDateTime());
			long result2 = DateTimes.diffMillis(lpetDateTime,p2.getExpectingCompletionDateTime());

			return Long.compare(result1, result2);
		}
	}

	public static class AlternatePolicyPriorityComparatorEntry extends ItemProviderComparatorEntryAbstract {

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> properties) {
			// Applies only in the ROUTE model. The work orders come from the providers themselves,
			// while the inventory and route come from each provider's activity.
			if (isRouteSelectionModel(properties)) {
				Activity one1 = getActivity(p1);
				Activity one2 = getActivity(p2);

				WorkOrder workOrder1 = p1.getWorkOrder();
				WorkOrder workOrder2 = p2.getWorkOrder();

				double alternateValue1 = one1.getInventory().getAlternatePolicy().getAlternateValue(workOrder1, one1.getInventory(), one1.getRoute());
				double alternateValue2 = one2.getInventory().getAlternatePolicy().getAlternateValue(workOrder2, one2.getInventory(), one2.getRoute());

				// The higher 'alternateValue' is preferred.
				return Double.compare(alternateValue2, alternateValue1);
			}
			return 0;
		}

	}

	public static class EarliestEndDateComparatorEntry extends ItemProviderComparatorEntryAbstract {

		/**
		 * Orders P1 and P2 by the end times of their activities.
		 */

		private static final long serialVersionUID = -5542107831766764384L;

		/**
		 * @return a negative value if the activity of p1 ends earlier than that of p2.
		 */

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {

			Activity activity1 = getActivity(p1);
			Activity activity2 = getActivity(p2);

			// If either provider yields no activity, the pair is treated as equal rather than
			// failing.
			if (activity1 != null && activity2 != null) {

				long activity1EndTime = DateTimes.asMillis(activity1.getEndDateTime());

				long activity2EndTime = DateTimes.asMillis(activity2.getEndDateTime());

				return Long.compare(activity1EndTime, activity2EndTime);
			}

			return 0;
		}
	}

	public static class LatestEndDateComparatorEntry extends EarliestEndDateComparatorEntry {

		/**
		 * Reverses the order of EarliestEndDateComparatorEntry.
		 */
		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {

			return super.compare(p1, p2, parameters) * -1;
		}
	}

	public static class EarliestStartDateComparatorEntry extends ItemProviderComparatorEntryAbstract {

		/**
		 * Orders P1 and P2 by the start times of their activities.
		 */

		private static final long serialVersionUID = -5542107831766764384L;

		/**
		 * @return a negative value if the activity of p1 starts earlier than that of p2.
		 */

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {

			Activity activity1 = getActivity(p1);
			Activity activity2 = getActivity(p2);

			if (activity1 != null && activity2 != null) {

				long activity2StartTime = DateTimes.asMillis(activity2.getStartDateTime());

				long activity1StartTime = DateTimes.asMillis(activity1.getStartDateTime());

				// Both start times are turned into epoch-style milliseconds by DateTimes.asMillis
				// before comparing, so the order in which the two are computed does not affect the
				// result.
				return Long.compare(activity1StartTime, activity2StartTime);
			}

			return 0;
		}
	}

	public static class LatestStartDateComparatorEntry extends EarliestStartDateComparatorEntry {

		/**
		 * Reverses the order of EarliestStartDateComparatorEntry.
		 */
		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {

			return super.compare(p1, p2, parameters) * -1;
		}
	}

	public static class ResourceLayerComparatorEntry extends ItemProviderComparatorEntryAbstract {

		public static final String CHECK_VIRTUAL_CAPACITY_LEVEL = "CHECK_VIRTUAL_CAPACITY_LEVEL";

		/**
		 * Reads the CHECK_VIRTUAL_CAPACITY_LEVEL property of the activity. A null value counts as
		 * false, and any non-Boolean value makes the cast throw ClassCastException.
		 */
		private boolean isOverLayer(Activity activity) {
			Object t1OverLayerObj = activity.prop(CHECK_VIRTUAL_CAPACITY_LEVEL).get();
			boolean t1OverLayer = false;

			if (t1OverLayerObj != null) {
				t1OverLayer = (Boolean) t1OverLayerObj;
			}

			return t1OverLayer;
		}

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {

			// Applies only in the RESOURCE model. In every other model the rule ties.
			if (!isResourceSelectionModel(parameters)) {
				return 0;
			}

			Activity activity1 = getActivity(p1);
			Activity activity2 = getActivity(p2);

			if (activity1 != null && activity2 != null) {

				boolean t1OverLayer = isOverLayer(activity1);
				boolean t2OverLayer = isOverLayer(activity2);

				// An activity flagged over the layer ranks behind one that is not. True against
				// false gives 1, false against true gives -1, and equal flags give 0.
				return t1OverLayer == t2OverLayer ? 0 : t1OverLayer ? 1 : -1;
			}

			return 0;
		}
	}

	/**
	 * Template comparator. The subclasses choose which neighbours of the root activity supply the
	 * window, which time-window set to read, which date anchors it and how each candidate's
	 * waiting time is measured. Forward looks at predecessors; backward looks at successors.
	 */
	public static abstract class TimeWindowComparatorEntry extends ItemProviderComparatorEntryAbstract {

		private static final long serialVersionUID = -6304823789465942701L;

		public TimeWindowComparatorEntry() {
		}

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {
			// Four guards each return 0: a model other than RESOURCE, a missing root activity, a
			// root route without a time window, or a provider with no active activities.
			if (!isResourceSelectionModel(parameters)) {
				return 0;
			}
			Activity rootActivity = (Activity) parameters.get("PARAMETER_ROOT_ACTIVITY");
			if (rootActivity == null) {
				return 0;
			}
			if (!rootActivity.getRoute().hasTimeWindow()) {
				return 0;
			}
			List<Activity> activeActivities1 = p1.getActiveActivities();
			List<Activity> activeActivities2 = p2.getActiveActivities();
			if (activeActivities1.isEmpty() || activeActivities2.isEmpty()) {
				return 0;
			}
			LocalDateTime basisDateTime = null;
			TimeInterval tolerableGapTime = null;
			// Only the first adjacent activity carrying time window information is used
			for (Activity activity : getAdjacentActivities(rootActivity)) {
				if (!activity.getRoute().hasTimeWindowInformation()) {
					continue;
				}
				Set<Route.TimeWindowInformation> timeWindowInformations = getTimeWindowInformations(activity);
				if (timeWindowInformations == null || timeWindowInformations.isEmpty()) {
					continue;
				}

				// Takes whichever element the set's iterator yields first and stops. The outer
				// break then ends the neighbour scan as well, so one neighbour and one window
				// decide.
				for (Route.TimeWindowInformation timeWindowInformation : timeWindowInformations) {
					tolerableGapTime = timeWindowInformation.getTimeInterval();
					basisDateTime = getBasisDate(activity);
					break;
				}
				break;
			}

			// tolerableGapTime is assigned in the same step as basisDateTime, so passing this
			// check means the loop found a qualifying neighbour and set both.
			if (basisDateTime == null) {
				return 0;
			}
			// Only the first active activity of each provider is tested against the window.
			Activity activity1 = activeActivities1.get(0);
			Activity activity2 = activeActivities2.get(0);
			// A waiting time equal to the tolerance still counts as success. With a 30-minute
			// tolerance, p1 waiting 20 minutes and p2 waiting 45 minutes gives -1, so p1 ranks
			// ahead.
			boolean t1TimeWindowSuccess = getWaitingTime(activity1, basisDateTime) <= tolerableGapTime.getMillis();
			boolean t2TimeWindowSuccess = getWaitingTime(activity2, basisDateTime) <= tolerableGapTime.getMillis();
			if (t1TimeWindowSuccess == t2TimeWindowSuccess) {
				return 0;
			}
			return t1TimeWindowSuccess ? -1 : 1;
		}

		abstract Iterable<Activity> getAdjacentActivities(Activity activity);

		abstract Set<Route.TimeWindowInformation> getTimeWindowInformations(Activity activity);

		abstract LocalDateTime getBasisDate(Activity activity);

		abstract long getWaitingTime(Activity activity, LocalDateTime basisDate);
	}

	public static class ForwardTimeWindowComparatorEntry extends TimeWindowComparatorEntry {

		private static final long serialVersionUID = -1513171240141908605L;

		public ForwardTimeWindowComparatorEntry() { }

		@Override
		Iterable<Activity> getAdjacentActivities(Activity activity) {
			// In the forward direction the window is read from the root's predecessors. This
			// variant is the default for every policy other than LPST.
			return activity.prevActivities();
		}

		@Override
		Set<Route.TimeWindowInformation> getTimeWindowInformations(Activity activity) {
			return activity.getForwardTimeWindowInformationSet();
		}

		@Override
		LocalDateTime getBasisDate(Activity activity) {
			return activity.getAvailableDateTime();
		}

		@Override
		long getWaitingTime(Activity activity, LocalDateTime basisDate) {
			// Waiting time is DateTimes.diffMillis between the candidate's begin time and the
			// predecessor's available time.
			return DateTimes.diffMillis(activity.getBeginDateTime(), basisDate);
		}
	}

	public static class BackwardTimeWindowComparatorEntry extends TimeWindowComparatorEntry {

		private static final long serialVersionUID = 2753932948581229963L;

		public BackwardTimeWindowComparatorEntry() { }

		@Override
		Iterable<Activity> getAdjacentActivities(Activity activity) {
			// In the backward direction the window is read from the root's successors. This
			// variant is the default under LPST.
			return activity.nextActivities();
		}

		@Override
		Set<Route.TimeWindowInformation> getTimeWindowInformations(Activity activity) {
			return activity.getBackwardTimeWindowInformationSet();
		}

		@Override
		LocalDateTime getBasisDate(Activity activity) {
			return activity.getBeginDateTime();
		}

		@Override
		long getWaitingTime(Activity activity, LocalDateTime basisDate) {
			// Here the arguments are in the opposite roles to the forward variant: the successor's
			// begin time comes first, then the candidate's available time.
			return DateTimes.diffMillis(basisDate, activity.getAvailableDateTime());
		}
	}

	public static abstract class BatchJobAbstractComparatorEntry extends ItemProviderComparatorEntryAbstract {

		private static final long serialVersionUID = 8096857175560272305L;

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {
			Activity activity1 = getActivity(p1);
			Activity activity2 = getActivity(p2);

			if (activity1 == null || activity2 == null) {
				return 0;
			}

			// isOutOfHorizon is inherited. If either provider is out of horizon, the rule ties
			// instead of ranking.
			if (isOutOfHorizon(p1) || isOutOfHorizon(p2)) {
				return 0;
			}

			// Batch 값이 크면 priority를 부여함.
			float newActNum = getActivityNumber(activity1);
			float oldActNum = getActivityNumber(activity2);

			// A larger number ranks first. For example, 5.0 against 3.0 returns -1. A NaN on
			// either side fails both tests and yields 0.
			if (newActNum > oldActNum) {
				return -1;
			}
			if (newActNum < oldActNum) {
				return 1;
			}

			return 0;
		}

		/**
		 * Each subclass returns a different count that the activity's resource interface reports
		 * for that activity.
		 */
		protected abstract float getActivityNumber(Activity activity);
	}

	public static class BatchJobWorkOrderItemComparatorEntry extends BatchJobAbstractComparatorEntry {

		private static final long serialVersionUID = 5664825763096415024L;

		@Override
		protected float getActivityNumber(Activity activity) {
			return activity.getResourceInterface().getWorkOrderItemNumber(activity);
		}
	}

	public static class BatchJobWorkOrderItemGroupComparatorEntry extends BatchJobAbstractComparatorEntry {

		private static final long serialVersionUID = 6179532330864198039L;

		@Override
		protected float getActivityNumber(Activity activity) {
			return activity.getResourceInterface().getWorkOrderItemGroupNumber(activity);
		}
	}

	public static class BatchJobActivityItemComparatorEntry extends BatchJobAbstractComparatorEntry {

		private static final long serialVersionUID = -709216070066182765L;

		@Override
		protected float getActivityNumber(Activity activity) {
			return activity.getResourceInterface().getActivityItemNumber(activity);
		}
	}

	public static class BatchJobActivityItemGroupComparatorEntry extends BatchJobAbstractComparatorEntry {

		private static final long serialVersionUID = 5191933257928729299L;

		@Override
		protected float getActivityNumber(Activity activity) {
			return activity.getResourceInterface().getActivityItemGroupNumber(activity);
		}
	}

	public static class JobChangeComparatorEntry extends ItemProviderComparatorEntryAbstract {

		private static final long serialVersionUID = -7475250214875303042L;

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {
			Activity activity1 = getActivity(p1);
			Activity activity2 = getActivity(p2);

			if (activity1 != null && activity2 != null) {
				// The route of the first activity is used to estimate the increase for both
				// activities, so both are measured against the same route.
				Route route = activity1.getRoute();
				// Both values are divided by the same positive constant, 3,600,000, which keeps
				// their order. The smaller increase ranks first: 7,200,000 against 3,600,000
				// becomes 2.0 against 1.0 and returns 1.
				double newRCCount = route.getExpectedRouteChangeIncrease(activity1) / (1000.0 * 60 * 60);
				double oldRCCount = route.getExpectedRouteChangeIncrease(activity2) / (1000.0 * 60 * 60);

				if (newRCCount < oldRCCount) {
					return -1;
				}
				else if (newRCCount > oldRCCount) {
					return 1;
				}
				return 0;

			}
			return 0;
		}
	}

	public static class CodeComparatorEntry extends ItemProviderComparatorEntryAbstract {

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {
			Activity activity1 = getActivity(p1);
			Activity activity2 = getActivity(p2);

			// With a missing activity, or when both providers share one activity, the providers'
			// toString texts are compared instead, so the rule still gives a definite order in
			// these cases.
			if (activity1 == null || activity2 == null || activity1 == activity2) {
				String p1Name = p1.toString();
				String p2Name = p2.toString();
				return p1Name.compareTo(p2Name);
			}

			return makeCode(activity1).compareTo(makeCode(activity2));
		}

		private String makeCode(Activity activity1) {
			// Compared as plain strings, so numeric parts sort lexically. "R1 M2 A10" sorts before
			// "R1 M2 A9" because '1' is less than '9'.
			return activity1.getRoute().getCode() + " " + activity1.getResourceInterface().getCode() + " " + activity1.getCode();
		}
	}

	/**
	 * Holds the values read from PARAMETER_RULE_LOCATION. DURATION is the value that
	 * isTimeSectionSelectionModel checks for.
	 */
	public static enum SelectionModel {
		ROUTE,
		RESOURCE,
		DURATION;
	}

	private static boolean isRouteSelectionModel(Map<String, Object> parameters) {
		// A missing key gives null, so all three model checks return false. A value of another
		// type makes the cast throw ClassCastException.
		SelectionModel ruleLocation = (SelectionModel) parameters.get("PARAMETER_RULE_LOCATION");
		return ruleLocation == SelectionModel.ROUTE;
	}

	private static boolean isResourceSelectionModel(Map<String, Object> parameters) {
		SelectionModel ruleLocation = (SelectionModel) parameters.get("PARAMETER_RULE_LOCATION");
		return ruleLocation == SelectionModel.RESOURCE;
	}

	private static boolean isTimeSectionSelectionModel(Map<String, Object> parameters) {
		SelectionModel ruleLocation = (SelectionModel) parameters.get("PARAMETER_RULE_LOCATION");
		return ruleLocation == SelectionModel.DURATION;
	}
}
