/*
 * Defines pluggable checks that decide whether a batch composition may take another activity. The
 * prior check looks at quantity, inventory, route, resource and work order. The regular check also
 * receives the candidate start, end and completion times. The abstract base returns true for both
 * checks, so each concrete rule overrides only the check it constrains and passes the other. No
 * state is shared between rules; each result depends only on the arguments and the objects they
 * reach.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.Set;

public interface ActivityCompositionAvailabilityRule {
	public abstract boolean checkPriorAvailability(ActivityComposition activityComposition,
			Inventory inventory, Resource resource, Route route, double availableQty, WorkOrder workOrder);

	public abstract boolean checkRegularAvailability(ActivityComposition activityComposition, Inventory inventory, Resource resource, Route route,
			double availableQty, LocalDateTime startableDateTime, LocalDateTime endDateTime, LocalDateTime completeDateTime, WorkOrder workOrder);
	public abstract class ActivityCompositionAvailabilityRuleAbstract implements ActivityCompositionAvailabilityRule {
		public boolean checkPriorAvailability(ActivityComposition activityComposition, Inventory inventory, Resource resource,
				Route route, double availableQty, WorkOrder workOrder) {
			return true;
		}

		public boolean checkRegularAvailability(ActivityComposition activityComposition, Inventory inventory, Resource resource, Route route,
				double availableQty, LocalDateTime startableDateTime, LocalDateTime endDateTime, LocalDateTime completeDateTime, WorkOrder workOrder) {
			return true;
		}
	}
	public final class BatchCodeAvailabilityRule extends ActivityCompositionAvailabilityRuleAbstract {
		public boolean checkPriorAvailability(ActivityComposition activityComposition, Inventory inventory, Resource resource,
				Route route, double availableQty, WorkOrder workOrder) {
			return activityComposition.isMatchBatchType(route, resource);
		}
	}

	public final class BatchCapacityAvailabilityRule extends ActivityCompositionAvailabilityRuleAbstract {
		public boolean checkPriorAvailability(ActivityComposition activityComposition, Inventory inventory, Resource resource,
				Route route, double availableQty, WorkOrder workOrder) {
			double batchSize = activityComposition.getBatchSize();
			double activityBatchSize = inventory.getBatchSize(activityComposition.getResourceInterface(), availableQty);
			// A negative batch size from the inventory rejects the composition outright.
			if (activityBatchSize < 0)
				return false;
			// The check passes when the two sizes sum to at most 1, and sums within the Numbers
			// zero tolerance of 1 count as equal. For example, 0.6 and 0.4 give a gap of 0 and
			// pass, while 0.7 and 0.4 give a gap of 0.1 and fail.
			double gap = batchSize + activityBatchSize - 1;
			return Numbers.isZero(gap) ? true : !(gap > 0d);
		}
	}
	
	public final class BatchTimeAvailabilityRule extends ActivityCompositionAvailabilityRuleAbstract {
		public boolean checkRegularAvailability(ActivityComposition activityComposition, Inventory inventory, Resource resource, Route route,
				double availableQty, LocalDateTime startableDateTime, LocalDateTime endDateTime, LocalDateTime completeDateTime, WorkOrder workOrder ) {
			// Only the completion time is used; the composition itself decides whether it can move
			// to that time.
			return activityComposition.canMoveTo(completeDateTime);
		}
	}
	
	public final class BatchResourceCapacityAvailabilityRule extends ActivityCompositionAvailabilityRuleAbstract {
		public boolean checkRegularAvailability(ActivityComposition activityComposition, Inventory inventory, Resource resource, Route route,
				double availableQty, LocalDateTime startableDateTime, LocalDateTime endDateTime, LocalDateTime completeDateTime, WorkOrder workOrder ) {
			
			// These are the activities the resource reports between the candidate start and end;
			// with none, the window is free.
			Set<Activity> result = resource.findBetweenActivities(startableDateTime, endDateTime);
			
			if ( result.isEmpty() ) {
				return true;
			}
			
			for ( Activity act : result ) {
				// Activities that only touch the window are not conflicts: those ending exactly at
				// its start, or starting exactly at its end. The composition itself is not a
				// conflict either. Any other activity rejects the window.
				if ( act.getEndDateTime().equals( startableDateTime ) || act.getStartDateTime().equals( endDateTime ) || act.equals(activityComposition) )
					continue;
				else
					return false;
				
			}			
			return true;
		}
	}
	
	public final class BatchGroupAvailabilityRule extends ActivityCompositionAvailabilityRuleAbstract {

		public boolean checkPriorAvailability(ActivityComposition activityComposition, Inventory inventory, Resource resource,
				Route route, double availableQty, WorkOrder workOrder) {
			String batchGroupInActivityComposition = activityComposition.getBatchGroup();
			String batchGroup = workOrder.getBatchGroup(route);
			// Exact string match. A null batch group on the composition throws here, while a null
			// from the work order simply fails the check.
			return batchGroupInActivityComposition.equals(batchGroup);
		}
	}
	
	public final class WipBatchDisableRule extends ActivityCompositionAvailabilityRuleAbstract {
		public boolean checkPriorAvailability(ActivityComposition activityComposition, Inventory inventory, Resource resource,
				Route route, double availableQty, WorkOrder workOrder) {
			// A composition with any WIP batch group set is refused in the prior check.
			return activityComposition.getWipBatchGroup() == null;
		}
	}
}
