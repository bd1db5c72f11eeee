/*
 * Keeps a batch resource's activities in a single ordered layer, backed by a TreeSet sorted by the
 * general activity comparator plus a set of activity codes that blocks duplicates. Only composing
 * activities are accepted by add and remove. Every lookup passes that one set to the inherited
 * internal helpers, and any layer or job-change-time argument is ignored. The capacity multiple
 * stays fixed at the regular value and cannot be changed or made virtual.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeInterval;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public class BatchActivitySet extends ActivitySet {

    private static final long serialVersionUID = -5475048421387513002L;

    /**
     * Declared before the TreeSet field because field initializers run in textual order, so the
     * comparator is already set when the set is built.
     */
    protected Comparator<Activity> actComparator = Activity.GeneralActivityComparator.getComparator();

    protected NavigableSet<Activity> activities = new TreeSet<>(actComparator);

    protected Resource resource;
	/**
	 * Holds the codes of the activities in the set, so two activities with the same code are
	 * rejected even when the comparator tells them apart.
	 */
	private final Set<String> activityCodes = new HashSet<>();

	public BatchActivitySet(Resource resource) {
		super(resource);
        this.resource = resource;
	}

	@Override
	int addActivity(Activity activity) {
		// Returns -1 for a non-composing activity or a code already present, and 0 once the
		// activity is stored.
		if (!activity.isComposingActivity() || activityCodes.contains(activity.getCode()))
			return -1;

		// The TreeSet also refuses an activity its comparator ranks equal to an existing one; the
		// code is then not recorded, so the two sets stay in step.
		if (activities.add(activity)) {
			activityCodes.add(activity.getCode());
			return 0;
		}

		return -1;
	}

	@Override
	boolean removeActivity(Activity activity) {
		// Mirrors addActivity: the code is dropped only after the TreeSet really removed the
		// activity.
		if (!activity.isComposingActivity() || !activityCodes.contains(activity.getCode()))
			return false;

		if (activities.remove(activity)) {
			activityCodes.remove(activity.getCode());
			return true;
		}

		return false;
	}

	@Override
	public Set<? extends Activity> getActivities(int layer) {
		return activities;
	}

	@Override
	public List<NavigableSet<Activity>> getActivitiesByLayer() {
		// Wraps the one set in a single-element list, since there is only one layer.
		List<NavigableSet<Activity>> result = new ArrayList<>();
		result.add(activities);
		return result;
	}

	@Override
	public int getLayerCount() {
		return REGULAR_CAPACITY_MULTIPLE;
	}

	@Override
	public Activity prevActivity(Activity activity) {
		return findPrevActivity(activity, false);
	}

    private Activity findPrevActivity(Activity activity, boolean inclusive) {
		return prevActivityInternal(activities, activity, inclusive);
	}

    @Override
	public Activity nextActivity(Activity activity) {
		return findNextActivity(activity, false);
	}
	
	private Activity findNextActivity(Activity activity, boolean inclusive) {
		return nextActivityInternal(activities, activity, inclusive);
	}

    @Override
	public List<Activity> nextActivities(final Activity activity) {
        return nextActivitiesInternal(activities, activity);
	}

    @Override
    public NavigableSet<Activity> findBetweenActivities(LocalDateTime startDateTime, LocalDateTime endDateTime) {
        // A reversed range gives an empty set, while start equal to end is still searched.
        if (startDateTime.isAfter(endDateTime)) {
            return new TreeSet<>();
        }

        // Both range ends are inclusive.
        return findBetweenActivitiesInternal(activities, startDateTime, endDateTime, true, true);
    }

    @Override
    public NavigableSet<Activity> findNeighborhoodActivities(LocalDateTime startDateTime, LocalDateTime endDateTime) {
        // This local shadows the field, so the neighborhood search starts from the in-range
        // result, with -1 as the layer.
        NavigableSet<Activity> activities = findBetweenActivities(startDateTime, endDateTime);
        return findNeighborhoodActivitiesInternal(-1, activities, startDateTime, endDateTime);
    }

    @Override
    public NavigableSet<Activity> findBetweenActivities(int layer, LocalDateTime startDateTime,
            LocalDateTime endDateTime, LocalDateTime startDateTimeOnJcTime) {
        // JcTime not used
        return findBetweenActivities(startDateTime, endDateTime);
    }

    @Override
    public NavigableSet<Activity> findBetweenActivities(int layer, LocalDateTime startDateTime,
            LocalDateTime endDateTime) {
        // layer not used
        return findBetweenActivities(startDateTime, endDateTime);
    }

    @Override
    public Activity getContainDateActivity(LocalDateTime targetDateTime, boolean startInclusive,
            boolean endInclusive) {
        return getContainDateActivityInternal(activities, targetDateTime, startInclusive, endInclusive);
    }

	@Override
    public Activity getOverlappedNextActivityByJobChangeTime(Activity activity, LocalDateTime targetMoveStartDateTime, LocalDateTime targetMoveEndDateTime) {
        // Builds a zero-length probe at the move start so that nextActivity returns the first
        // stored activity after that time in comparator order. That activity is returned only if
        // the job-change-time check finds it overlapping the move end.
        Activity tempActivity = new Activity(null, null, null, targetMoveStartDateTime, TimeInterval.millis(0L), 0.0);
        Activity nextActivity = this.nextActivity(tempActivity);
        return checkOverlappedByJobChangeTime(activity, targetMoveEndDateTime, nextActivity) ? nextActivity : null;
    }

    @Override
    public int getCapacityMultipleFactor() {
        return REGULAR_CAPACITY_MULTIPLE;
    }

    @Override
    public void setCapacityMultipleFactor(final int capacityLevel) {
        // no-op
    }

    @Override
    public boolean canIntroduceVirtualCapacityMultiple() {
        return false;
    }

    @Override
    public NavigableSet<Activity> getActivities() {
        return activities;
    }
}
