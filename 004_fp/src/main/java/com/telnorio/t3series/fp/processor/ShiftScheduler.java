/*
 * Shifts the activities of one work order that lead into a target route; it runs only through the
 * params form of process. The target route defaults to the route of the order's final activity.
 * isAppliableShift then rules out orders that are not in use, not EPST, or have turnaround data,
 * and orders whose activities between the two routes are batched, executed, fixed, FIFO-bound or
 * have dependent activities. Each previous activity of the target route's activities is asked to
 * arrangeShift. The loop ends, by success or at the first refusal, with one doJobsAfterScheduling
 * call.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShiftScheduler implements Processor {
	private static final Logger log = LoggerFactory.getLogger(ShiftScheduler.class);

	/**
	 * Keys into the params map for the optional source route and the target route of the shift.
	 */
	public static final String SHIFT_FROM_ROUTE = "FROM_ROUTE";
	public static final String SHIFT_TO_ROUTE = "TO_ROUTE";

	@Override
	public String getType() {
		return ProcessorType.SHIFT_SCHEDULER.name();
	}

	@Override
	public void process(ModelManager manager) throws ProcessorException {
		// Without params there is no work order to shift, so this form always throws.
		throw new UnsupportedOperationException("This operation is not supported.");
	}

	@Override
	public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
		log.trace("ShiftScheduler: Shift scheduler is proceeding...");
		// The work order is read under the string form of ModelType.WORK_ORDER. A missing target
		// route falls back to the final activity's route, and an order with no final activity or
		// no activities in that route ends the run with only a trace log.
		WorkOrder workOrder = (WorkOrder) params.get(ModelType.WORK_ORDER.toString());
		Route toRoute = (Route) params.get(SHIFT_TO_ROUTE);
		if (toRoute == null) {
			Activity finalActivity = workOrder.getFinalActivity();
			if (finalActivity == null) {
				log.trace("ShiftScheduler: Work order has not activities.");
				return;
			}
			toRoute = finalActivity.getRoute();
		}

		List<Activity> activities = workOrder.getActivitiesIn(toRoute);
		if (activities.isEmpty()) {
			log.trace("ShiftScheduler: Work order has not activities in route. [{}]", toRoute.getCode());
			return;
		}

		// fromRoute may be absent; it is passed on as is to isAppliableShift and arrangeShift.
		Route fromRoute = (Route) params.get(SHIFT_FROM_ROUTE);
		if (!isAppliableShift(workOrder, fromRoute, toRoute)) return;
		
		// isAppliableShift has already required EPST, so from here the direction is LPST and
		// previous activities are taken with ascendingActivities false.
		PlanPolicy direction = PlanPolicy.EPST;
		boolean ascendingActivities = true;
		if (workOrder.getPlanPolicy().equals(PlanPolicy.EPST)) {
			direction = PlanPolicy.LPST;
			ascendingActivities = false;
		}
		
		for (Activity baseActivity : activities) {
			// Iterates over a copy of the previous activities, so the loop does not read the live
			// collection while arrangeShift runs.
			List<Activity> baseActivities = new ArrayList<>(baseActivity.prevActivities(ascendingActivities));
			for (Activity previousActivity : baseActivities) {
				// The first refusal stops the shift. Activities arranged before it stay as
				// arrangeShift left them, and doJobsAfterScheduling still runs for them.
				if (!previousActivity.arrangeShift(direction, fromRoute)) {
					log.trace("ShiftScheduler: Unsupported condition - forward shift direction.");
					workOrder.doJobsAfterScheduling();
					return;
				}
			}
		}
		workOrder.doJobsAfterScheduling();
	}

	/**
	 * Each rule below returns false on the first failure and logs the reason at trace level. The
	 * per-activity checks cover only activities between fromRoute and toRoute, and a single such
	 * activity on a resource whose FIFO option is not FIFO_NONE blocks the whole shift.
	 */
	private boolean isAppliableShift(WorkOrder workOrder, Route fromRoute, Route toRoute) {
		if (!workOrder.isInUse()) {
			log.trace("ShiftScheduler: Unsupported condition - Unused work order. [{}]", workOrder.getCode());
			return false;
		}
		if (!workOrder.getPlanPolicy().equals(PlanPolicy.EPST)) {
				log.trace("ShiftScheduler: Unsupported condition - schedule direction is not forward. [{}]", workOrder.getCode());
				return false;
		}
		if (workOrder.hasTurnAroundTimeInfo()) {
			log.trace("ShiftScheduler: Unsupported condition - turn around time. [{}]", workOrder.getCode());
			return false;
		}
		
		ItemProvider itemProvider = workOrder.getItemProvider();
		if (itemProvider == null) {
			log.trace("ShiftScheduler: Work order has not item provider. [{}]", workOrder.getCode());
			return false;
		}
		if (itemProvider.getActiveActivities().isEmpty()) {
			log.trace("ShiftScheduler: Work order has not activity. [{}]", workOrder.getCode());
			return false;
		}
		
		List<Activity> activities = workOrder.getActivitiesBetween(fromRoute, toRoute);
		for (Activity activity : activities) {
			if (activity.isComposedActivity() || activity.isComposingActivity()) {
				log.trace("ShiftScheduler: Unsupported condition - batch. [{}]", workOrder.getCode());
				return false;
			}
			
			if (activity.isExecutedActivity()) {
				log.trace("ShiftScheduler: Unsupported condition - wip. [{}]", workOrder.getCode());
				return false;
			}
			
			if (activity.isFixedActivity()) {
				log.trace("ShiftScheduler: Unsupported condition - fixed activity. [{}]", workOrder.getCode());
				return false;
			}

			for (Resource resource : activity.getResourceInterface().getResources()) {
				if (!resource.getFifoOption().equals("FIFO_NONE")) {
					log.trace("ShiftScheduler: Unsupported condition - fifo. [{}]", workOrder.getCode());
					return false;
				}
			}

			// Dependent activities before this one (logged as use of in-process stock) or after it
			// each block the shift.
			List<Activity> usedInProcessStockActs = activity.prevDependentActivities();
			if (!usedInProcessStockActs.isEmpty()) {
				log.trace("ShiftScheduler: Unsupported condition - it has been used in process stock. [{}]", workOrder.getCode());
				return false;
			}

			List<Activity> usedMyStockActs = activity.nextDependentActivities();
			if (!usedMyStockActs.isEmpty()) {
				log.trace("ShiftScheduler: Unsupported condition - in-process stock has been used. [{}]", workOrder.getCode());
				return false;
			}
		}
		
		return true;
	}
}
