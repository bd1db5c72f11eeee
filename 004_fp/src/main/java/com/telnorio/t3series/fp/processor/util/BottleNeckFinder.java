/*
 * Finds the route of the work order activity that waited longest before it began. Each activity's
 * wait is measured in milliseconds up to its begin time. For an activity with no predecessors, the
 * wait starts at its LPST date-time. For one with predecessors, it starts when those predecessors
 * become available.
 */
package com.telnorio.t3series.fp.processor.util;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class BottleNeckFinder {
	// 시작 전 대기시간이 가장 긴 액티비티의 루트를 반환
	public static Route find(WorkOrder workOrder) {
		long maxWaitDays = 0;
		Route bottleNeckRoute = null;
		long waitDays;

		for (Activity activity : workOrder.getActivities()) {
			waitDays = getWaitMillis(activity);

			// Strict comparison keeps the first activity on ties, and if no wait is above zero the
			// result is null.
			if (waitDays > maxWaitDays) {
				maxWaitDays = waitDays;
				bottleNeckRoute = activity.getRoute();
			}

		}

		return bottleNeckRoute;
	}

	// 시작 전 대기시간 (밀리초)
	public static long getWaitMillis(Activity activity) {
		List<Activity> preActivities = activity.prevActivities();

		// An activity with zero process time that follows other activities counts as having no
		// wait.
		if (activity.getProcessTime().getMillis() == 0 && preActivities.size() > 0) {
			return 0;
		}

		if (preActivities.size() == 0) {
			return ChronoUnit.MILLIS.between(activity.getLpstDateTime(), activity.getBeginDateTime());
		}
		// The result is negative if the activity begins before its predecessors are available.
		return ChronoUnit.MILLIS.between(activity.getPrevActivitiesAvailableDateTime(), activity.getBeginDateTime());
	}
}
