/*
 * Per-SelectData scratch store for computed batch sizes and, for each resource, the last active
 * activity and the point from which capacity is free. Entries are only added or replaced, never
 * removed.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

public class SelectDataInformationStorage extends DefaultInformationStorage {

	/**
	 * Keyed by SelectActivity, whose equals uses activity, bor and date; two candidates equal on
	 * these share one batch size entry.
	 */
	private final Map<SelectActivity, Double> batchSize;	// 계산된 BatchSize
	private final Map<Resource, Activity> lastActiveActivity;
	private final Map<Resource, LocalDateTime> availableCapacityStartDate; 	// 사용가능한 capacity 시작시점


	public SelectDataInformationStorage() {
		this.batchSize = new HashMap<>();
		this.lastActiveActivity = new HashMap<>();
		this.availableCapacityStartDate = new HashMap<>();
	}

	public Double getBatchSize(SelectActivity selectActivity) {
		return this.batchSize.get(selectActivity);
	}

	public void addBatchSize(SelectActivity selectActivity, double size) {
		this.batchSize.put(selectActivity, size);
	}

	public Activity getLastActiveActivity(Resource resource) {
		return this.lastActiveActivity.get(resource);
	}

	public LocalDateTime getAvailableCapacityStartDate(Resource resource) {
		return this.availableCapacityStartDate.get(resource);
	}

	/**
	 * True once either setUsedCapacityInfo overload has stored a non-null date for the resource.
	 */
	public boolean hasResourceUsedCapacityInfo(Resource resource) {
		LocalDateTime dateTime = this.availableCapacityStartDate.get(resource);

		return dateTime != null;
	}

	public void setUsedCapacityInfo(Resource resource, LocalDateTime availableCapacityStartDateTime) {
		this.availableCapacityStartDate.put(resource, availableCapacityStartDateTime);
	}

	/**
	 * Records the activity and takes the capacity start from its end date-time; the date-only
	 * overload leaves the last active activity untouched.
	 */
	public void setUsedCapacityInfo(Resource resource, Activity lastActiveActivity) {
		this.lastActiveActivity.put(resource, lastActiveActivity);
		this.availableCapacityStartDate.put(resource, lastActiveActivity.getEndDateTime());
	}
}
