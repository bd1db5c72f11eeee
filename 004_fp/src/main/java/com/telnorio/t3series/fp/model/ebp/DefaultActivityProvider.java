/*
 * Hands out, one at a time, the activities a resource may take. initializeActivityProvider fetches
 * the resource's activities for its plan version from EventBasedBasicDataManager. It drops any
 * activity rejected by one of the resource's activity filters and keeps an iterator over the rest.
 * hasNextActivity and getNextActivity walk that iterator, so initialization must come first;
 * before it, hasNextActivity is false and getNextActivity returns null.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultActivityProvider {

	private static final Logger log = LoggerFactory.getLogger(DefaultActivityProvider.class);

	/**
	 * Null until initializeActivityProvider runs; each call replaces it, restarting iteration over
	 * a freshly filtered list.
	 */
	private Iterator<Activity> activityIterator;

	// 더 처리가능한 작업이 있는지 여부를 반환한다.
	boolean hasNextActivity(Resource resource, SelectData selectData, Map<String, Object> params) {
		return activityIterator != null && activityIterator.hasNext();
	}

	// 다음 처리 작업을 반환한다. 남은 작업이 없으면 null을 반환한다.
	Activity getNextActivity(Resource resource, SelectData arrangeResult, Map<String, Object> params) {
		if (hasNextActivity(resource, arrangeResult, params)) {
			return activityIterator.next();
		}
		return null;
	}

	void initializeActivityProvider(Resource resource, SelectData selectData, Map<String, Object> params) {
		Collection<Activity> activitiesByResource = EventBasedBasicDataManager
				.getEBPBasicDataManager(resource.getModelManager()
						.getPlanVersionCd())
				.getActivities(resource, selectData);
		log.trace("[{}] activities before filtering --> {} ", resource, activitiesByResource);
		// The filtered result keeps the order in which the basic data manager returned the
		// activities.
		Collection<Activity> activities = filterActivities(resource, activitiesByResource, selectData, params);
		log.trace("[{}] activities after filtering --> {}", resource, activities);
		this.activityIterator = activities.iterator();
	}

	private List<Activity> filterActivities(Resource resource, Collection<Activity> unitCandidates,
			SelectData selectData, Map<String, Object> params) {
		List<Activity> filteredActivities = new ArrayList<>();
		Collection<ModelFilter<Activity>> activityFilters = EventBasedScheduleRegistry
				.getRegistry(resource.getModelManager()
						.getPlanVersionCd())
				.getActivitySelectorRuleManager()
				.getActivityFilters(
						resource);
		for (Activity eachActivity : unitCandidates) {
			if (!acceptActivity(resource, eachActivity, activityFilters, selectData, params))
				continue;
			filteredActivities.add(eachActivity);
		}
		return filteredActivities;
	}

	private boolean acceptActivity(Resource resource, Activity eachActivity,
			Collection<ModelFilter<Activity>> activityFilters, SelectData selectData, Map<String, Object> params) {
		// Each activity gets its own copy of params with the resource added under the RESOURCE
		// key, so filters can read the resource while the caller's map stays unchanged.
		Map<String, Object> myParams = new HashMap<>(params);
		myParams.putAll(params);
		myParams.put(ModelType.RESOURCE.toString(), resource);
		for (ModelFilter<Activity> activityFilter : activityFilters) {
			if (!activityFilter.isAcceptable(eachActivity, selectData, myParams))
				return false;
		}
		return true;
	}
}
