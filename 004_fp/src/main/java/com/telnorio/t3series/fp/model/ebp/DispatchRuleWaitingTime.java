/*
 * Scores a candidate by when its input items become available. Availability exactly at the plan
 * start scores 0, and any other time scores Long.MAX_VALUE minus that time in millis, so earlier
 * times score higher.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;

class DispatchRuleWaitingTime extends DispatchRuleAbstract {

	private static final long serialVersionUID = -4824617691280302401L;

	@Override
	public long getScore(SelectActivity sAct) {
		Activity activity = sAct.getActivity();
		sAct.getBor();
		LocalDateTime availableDate = ActivityReadinessInspector.getInstance().getItemProviderAvailableDate(activity);
		if (availableDate.equals(activity.getModelManager().getPlanStartDateTime()))
			return 0;
		return Long.MAX_VALUE - DateTimes.asMillis(availableDate);
	}
}
