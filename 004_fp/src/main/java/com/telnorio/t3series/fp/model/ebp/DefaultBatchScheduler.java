/*
 * Schedules a chain of selected activities as one batch. Each link is scheduled by the parent,
 * detached, and attached to a single zero-length composition that is registered with the model
 * manager.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.util.DateTimes;

import java.util.ArrayList;
import java.util.List;

/**
 * Scheduler for batch type mode
 */
class DefaultBatchScheduler extends DefaultScheduler {

	@Override
	public void schedule(SelectActivity selectActivity) {
		ActivityComposition newActivityComposition = ActivityComposition.newActivity(
				selectActivity.getBor().getRoute(), selectActivity.getBor().getResourceInterface(),
				DateTimes.asLocalDateTime(0L),
				TimeInterval.millis(0L));

		Activity activity = selectActivity.getActivity();
		// A null activity returns before the composition is registered, so nothing is added to the
		// model.
		if (activity == null) {
			return;
		}
		activity.getModelManager().addActivity(newActivityComposition);
		List<Activity> scheduledActivities = new ArrayList<>();
		while (true) {
			super.schedule(selectActivity);

			activity = selectActivity.getActivity();
			activity.detach();
			activity.setComposedActivity(true);
			activity.setComposingActivity(newActivityComposition);
			scheduledActivities.add(activity);
			if (!selectActivity.hasNext()) {
				break;
			}
			selectActivity = selectActivity.next();
		}
		// Activation runs only after every link in the chain has been composed.
		for (Activity each : scheduledActivities) {
			each.active();
		}
	}
}
