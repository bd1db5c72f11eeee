/*
 * Gathers accepted batch-route activities into per-batch-type groups during simulation, then turns
 * each group into one candidate whose size fits a single batch. The batchGroupActivities field is
 * the state shared between the two hooks: closeActivitySimulation fills it and closeSimulation
 * reads it.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.BatchResource;
import com.telnorio.t3series.fp.model.BatchRoute;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;

import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

class DefaultBatchActivityArranger extends DefaultActivityArranger {
	/**
	 * Keyed by the batch type the route reports for the resource. Each group is a TreeSet, so
	 * entries follow BatchActivityInfo's natural ordering, and entries that compare as equal keep
	 * only one.
	 */
	Map<String, SortedSet<BatchActivityInfo>> batchGroupActivities = new HashMap<>();

	@Override
	public SelectData arrange(Resource resource, SelectData selectData, Map<String, Object> params) {
		// Reset on every arrange call so groups from a previous resource or run are not added to
		// this run's candidates.
		batchGroupActivities = new HashMap<>();
		return super.arrange(resource, selectData, params);
	}

	@Override
	protected SelectData closeActivitySimulation(Resource resource, SelectData selectData, Activity activity, Bor bor,
			LocalDateTime simulateDateTime) {
		Route route = activity.getRoute();
		if (!route.isBatchRoute()) {
			// non-batch routes are not grouped
			return selectData;
		}
		BatchRoute batchroute = (BatchRoute) route;

		// Only simulated times the SelectData accepts are recorded; a rejected time leaves the
		// groups unchanged.
		if (selectData.isAcceptable(simulateDateTime)) {
			String batchType = batchroute.getBatchType(resource);
			SortedSet<BatchActivityInfo> activities = batchGroupActivities.computeIfAbsent(batchType,
					k -> new TreeSet<>());
			activities.add(new BatchActivityInfo(activity, bor, simulateDateTime));
		}
		return selectData;
	}

	@Override
	protected SelectData closeSimulation(SelectData selectData, Resource resource) {
		// Each batch type yields exactly one candidate, even when no activity was accepted for it.
		for (String batchCode : batchGroupActivities.keySet()) {
			LocalDateTime latestSimulatedDateTime = null;
			double batchSize = 0;
			Set<AbstractMap.SimpleEntry<Activity, Bor>> selectedActivities = new HashSet<>();

			SortedSet<BatchActivityInfo> activities = batchGroupActivities.get(batchCode);

			for (BatchActivityInfo info : activities) {
				Activity eachActivity = info.getActivity();
				Inventory inventory = eachActivity.getInventory();
				// Sizes are fractions of one batch. The activity that would push the total above 1 is
				// not selected and not counted: 0.4, 0.5, 0.3 selects two and leaves 0.9.
				double activitySize = inventory.getBatchSize(resource, eachActivity.getQuantity());
				// Stops at the first overflow instead of skipping it, so a later smaller activity
				// is not tried. If the first activity alone exceeds 1, the candidate gets a null
				// time and an empty set.
				if (batchSize + activitySize > 1) {
					break;
				}
				batchSize += activitySize;
				latestSimulatedDateTime = info.getDateTime();
				selectedActivities.add(new AbstractMap.SimpleEntry<>(eachActivity, info.getBor()));
			}
			// The resource must be a BatchResource here. With a full rate of 0.8, a filled size of
			// 0.9 marks the candidate as full, but 0.7 does not.
			double fullRate = ((BatchResource) resource).getBatchFullRate();
			SelectActivity selectActivity = selectData.addCandidates(resource, latestSimulatedDateTime,
					selectedActivities, batchSize >= fullRate);

			// store batch size
			selectData.getInformationStorage().addBatchSize(selectActivity, batchSize);
		}
		return selectData;
	}

}
