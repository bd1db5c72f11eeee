/*
 * Routes batch-route activities to minorTargetBatchSchedule and all others to the parent
 * scheduler. The batch path walks the SelectActivity chain with next(), scheduling each link
 * through the parent. Links whose Bor uses a batch resource interface are detached and grouped
 * into one composition per Bor, which is created and added to the model manager on first use.
 * Grouped activities are activated only after the chain ends.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.util.DateTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Batch route 활동을 Bor별 ActivityComposition으로 묶어 스케줄하는 Scheduler
 * <p>Batch route가 아닌 활동은 기본 스케줄 방식으로 처리한다.</p>
 */
class DefaultMinorTargetScheduler extends DefaultScheduler {

	@Override
	public void schedule(SelectActivity selectActivity) {
		Activity activity = selectActivity.getActivity();
		Route route = activity.getRoute();
		if (route.isBatchRoute()) {
			minorTargetBatchSchedule(selectActivity);
		} else {
			super.schedule(selectActivity);
		}
	}

	/**
	 * batch resource interface를 쓰는 활동들을 Bor별 composition으로 묶음
	 * @param selectActivity
	 */
	private void minorTargetBatchSchedule(SelectActivity selectActivity) {
		// Bor is the HashMap key, so activities with equal Bors share one composition.
		Map<Bor, ActivityComposition> activityCompositions = new HashMap<>();
		List<Activity> scheduledActivities = new ArrayList<>();
		do {
			super.schedule(selectActivity);

			Activity activity = selectActivity.getActivity();
			
			Bor bor = activity.getBor();
			// A non-batch interface leaves the link scheduled by the parent but not composed or
			// activated here.
			if(!bor.getResourceInterface().isBatch()) {
				if (selectActivity.hasNext()) {
					selectActivity = selectActivity.next();
					continue;
				}
				break;
			}
			
			ActivityComposition activityComposition = null;
			// The isEmpty check only skips the lookup; an empty map would return null anyway.
			if (!activityCompositions.isEmpty()) {
				activityComposition = activityCompositions.get(bor);
			}
			if (activityComposition == null) {
				activityComposition = ActivityComposition.newActivity(bor.getRoute(),
						bor.getResourceInterface(),
						DateTimes.asLocalDateTime(0L),
						TimeInterval.millis(0L));
				activityCompositions.put(bor, activityComposition);
				activity.getModelManager().addActivity(activityComposition);
			}
				
			activity.detach();
			activity.setComposedActivity(true);
			activity.setComposingActivity(activityComposition);
			scheduledActivities.add(activity);
			
			if (selectActivity.hasNext()) {
				selectActivity = selectActivity.next();
				continue;
			}
			break;
		} while(true);
		for (Activity activity : scheduledActivities) {
			activity.active();
		}
	}
	
}
