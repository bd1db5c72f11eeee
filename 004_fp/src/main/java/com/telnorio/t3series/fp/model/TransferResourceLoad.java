/*
 * Keeps a transfer resource's activities in a list sorted by Activity.compareTo, next to the
 * resource's stop periods stored as fixed DateTimePeriods. addActivity inserts at the
 * binary-search position. removeActivity scans the run of equal-ranking entries and removes the
 * one equal by equals, so several distinct activities may tie in order.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.planner.load.ResourceLoad;
import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.DateTimePeriods;
import com.telnorio.t3series.util.CollectionUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class TransferResourceLoad implements ResourceLoad {

	private final DateTimePeriods dateTimePeriods;

	private final List<Activity> activities;

	public TransferResourceLoad(final TransferResource resource) {
		dateTimePeriods = new DateTimePeriods();
		activities = new LinkedList<>();

		// Stop sections are copied once here; stops added to the resource afterward do not reach
		// this load.
		resource.getStopTimeSections().getTimeSections().forEach(t -> {
			this.dateTimePeriods.addImmutability(new DateTimePeriod(t.getStartDateTime(), t.getEndDateTime()));
		});
		
	}
	
	@Override
	public void addActivity(final Activity activity) {
		if (this.activities.isEmpty()) {
			this.activities.add(activity);
			return;
		}
		
		// A negative result encodes the insertion point as -point-1, so point = -index-1; for
		// example -3 means insert at 2. A hit inserts beside an equal-ranking activity.
		int index = CollectionUtils.binarySearch(this.activities, activity, Activity::compareTo);
		if (index < 0) {
			index = -1 * index - 1;
		}

		this.activities.add(index, activity);
	}

	@Override
	public void removeActivity(final Activity activity) {
		if (this.activities.isEmpty()) {
			return;
		}
		
		// Searches the run of elements that compare equal around the found index and removes the matching one.
		int index = CollectionUtils.binarySearch(this.activities, activity, Activity::compareTo);

		if (index >= 0) {
			// Backs up to the first equal-ranking entry, since binary search may land anywhere
			// within a run of ties.
			while (index > 0 && this.activities.get(index - 1).compareTo(activity) == 0) {
				index--;
			}
			final ListIterator<Activity> iterator = this.activities.listIterator(index);
			while (iterator.hasNext()) {
				final Activity current = iterator.next();
				// Leaving the run of ties means the activity is absent, so nothing is removed.
				if (current.compareTo(activity) != 0) {
					return;
				}
				if (current.equals(activity)) {
					iterator.remove();
					return;
				}
			}
		}
	}

	@Override
	public List<Activity> getActivities() {
		// Returns the internal list itself; inserts must go through addActivity to keep the order
		// that binary search relies on.
		return this.activities;
	}

	public boolean containsActivity(final Activity activity) {
		return this.activities.contains(activity);
	}

	@Override
	public DateTimePeriods getDateTimePeriods() {
		return dateTimePeriods;
	}

}
