/*
 * Keeps a new activity from starting before the matching activities already placed on the same
 * resources, a first-in-first-out rule that applies only outside the LPST direction. For each
 * resource whose FIFO option is not FIFO_NONE, the resource's activities are scanned from the last
 * element of its set backward. The scan stops at the first activity that is active, ends by the
 * plan end and matches the option. The latest end time found over all resources becomes a lower
 * bound, which goes through modifyTimeSection and is intersected in place with the incoming
 * sections.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Iterator;
import java.util.NavigableSet;

public class TimeSectionInformerFifo extends TimeSectionInformerAbstract {

	private static final long serialVersionUID = -2066944469490959920L;

	@Override
	public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		Object directionObject = timeSectionDecisionParameter.getParameter("PARAMETER_SCHEDULE_DIRECTION");
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object planEndDateTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_END_DATE_TIME");
		Object inventoryObject = timeSectionDecisionParameter.getParameter("PARAMETER_PRODUCING_INVENTORY");

		// If any of these four parameters is missing, the sections come back unchanged.
		if (resourceInterfaceObject != null && workOrderObject != null && routeObject != null && planEndDateTimeObject != null) {

			PlanPolicy direction = (PlanPolicy) directionObject;

			if (direction.equals(PlanPolicy.LPST)) {
				return timeSections;
			}

			Route route = (Route) routeObject;
			WorkOrder workOrder = (WorkOrder) workOrderObject;
			Collection<Resource> resources = ((ResourceInterface) resourceInterfaceObject).getResources();
			LocalDateTime planEndDateTime = (LocalDateTime) planEndDateTimeObject;

			Inventory workOrderInventory = workOrder.getInventory();
			Inventory activityInventory = (Inventory) inventoryObject;
			LocalDateTime possibleStartDateTime = null;

			// possibleStartDateTime builds up across resources, so the resource with the latest
			// matching end sets the bound.
			for (Resource resource : resources) {
				if (!resource.getFifoOption().equals("FIFO_NONE")) {
					// A FIFO option other than the five cases below matches no activity and adds
					// no bound.
					NavigableSet<Activity> activities = resource.getRawActivities();

					// Each option takes the latest matching activity on the resource
					switch (resource.getFifoOption()) {
					// Matches activities that produce the same inventory as the one being
					// scheduled.
					case "FIFO_ITEM":
						for (Iterator<Activity> rIterator = activities.descendingIterator(); rIterator.hasNext();) {
							final Activity activity = rIterator.next();

							if (activity.isActive() && !isShort(activity, planEndDateTime)) {
								if (activity.getInventory().equals(activityInventory)) {
									if (!activity.isOutOfConsideration()) {
										possibleStartDateTime = getAvailableFIFODate(possibleStartDateTime, activity);
										// This break leaves only the iterator loop; the break
										// after the loop then leaves the switch.
										break;
									}
								}
							}
						}

						break;

					// Matches by the activity's work order inventory rather than by the activity's
					// own inventory.
					case "FIFO_WORK_ORDER_ITEM":
						for (Iterator<Activity> rIterator = activities.descendingIterator(); rIterator.hasNext();) {
							final Activity activity = rIterator.next();

							if (activity.isActive() && !isShort(activity, planEndDateTime)) {
								if (activity.getWorkOrder().getInventory().equals(workOrderInventory)) {
									possibleStartDateTime = getAvailableFIFODate(possibleStartDateTime, activity);
									break;
								}
							}
						}

						break;

					// Requires both the same work order inventory and the same route.
					case "FIFO_ITEM_ROUTE":
						for (Iterator<Activity> rIterator = activities.descendingIterator(); rIterator.hasNext();) {
							final Activity activity = rIterator.next();

							if (activity.isActive() && !isShort(activity, planEndDateTime)) {
								if (activity.getWorkOrder().getInventory().equals(workOrderInventory) && (activity.getRoute().equals(route))) {
									if (!activity.isOutOfConsideration()) {
										possibleStartDateTime = getAvailableFIFODate(possibleStartDateTime, activity);
										break;
									}
								}
							}
						}

						break;

					// Any active activity that is not out of consideration and ends by the plan
					// end qualifies.
					case "FIFO_ALL":
						for (Iterator<Activity> rIterator = activities.descendingIterator(); rIterator.hasNext();) {
							final Activity activity = rIterator.next();

							if (activity.isActive() && !isShort(activity, planEndDateTime)) {
								if (!activity.isOutOfConsideration()) {
									possibleStartDateTime = getAvailableFIFODate(possibleStartDateTime, activity);
									break;
								}
							}
						}

						break;

					// Compares item group codes, so an activity whose item group has no code never
					// matches.
					case "FIFO_ITEM_GROUP":
						for (Iterator<Activity> rIterator = activities.descendingIterator(); rIterator.hasNext();) {
							final Activity activity = rIterator.next();

							if (activity.isActive() && !isShort(activity, planEndDateTime)) {
								if (!activity.isOutOfConsideration() && activity.getInventory().getItemGroup().getCode() != null
										&& activity.getInventory().getItemGroup().getCode().equals(activityInventory.getItemGroup().getCode())) {
									possibleStartDateTime = getAvailableFIFODate(possibleStartDateTime, activity);
									break;
								}
							}
						}

						break;
					}
				}

			}

			if (possibleStartDateTime != null) {

				TimeSection section = new TimeSection(possibleStartDateTime, DateTimes.MAX);

				section = modifyTimeSection(section, timeSectionDecisionParameter, TimeSectionInformer.TimeSectionInformerStep.VALID, true);
				timeSections.intersection(section);

			}

		}

		return timeSections;
	}

	/**
	 * True when the activity ends after the plan end, which leaves it out of the FIFO scan.
	 */
	private boolean isShort(Activity activity, LocalDateTime planEndDateTime) {
		return (activity.getEndDateTime().isAfter(planEndDateTime)) ? true : false;
	}

	/**
	 * Returns the later of the running bound and the activity's end. With a bound of 10:00, an
	 * activity ending at 09:00 or at 10:00 leaves 10:00, and one ending at 11:00 gives 11:00. A
	 * null bound takes the activity's end.
	 */
	private LocalDateTime getAvailableFIFODate(LocalDateTime possibleStartDate, Activity activity) {
		LocalDateTime activityEndDate = activity.getEndDateTime();

		if (possibleStartDate != null && !activityEndDate.isAfter(possibleStartDate)) {
			return possibleStartDate;
		}

		return activityEndDate;
	}

}
