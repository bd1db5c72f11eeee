/*
 * Base class for informers that supply only a duration. getMyJobChangeInfo asks the resource
 * whether the activity pair meets the no-job-change-time condition. It takes a zero interval if so
 * and the subclass's getMyJobChangeTime otherwise, then wraps the result with the default
 * divisibility.
 */
package com.telnorio.t3series.fp.model.jc;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;

public abstract class JobChangeTimeInformerAbstract extends JobChangeInformerAbstract {

	public TimeInterval getJobChangeTime(Activity fromActivity, Activity toActivity, Resource resource, boolean isZeroJobChangeTimeCondition) {
		if (isZeroJobChangeTimeCondition) {
			return TimeInterval.millis(0);
		} else {
			return getMyJobChangeTime(fromActivity, toActivity, resource);
		}
	}

	@Override
	protected JobChangeInfo getMyJobChangeInfo(Activity fromActivity, Activity toActivity, Resource resource) {
		boolean isZeroCondition = resource.isNoJobChangeTimeCondition(fromActivity, toActivity);
		// The two-argument constructor stores this duration as the previous job change time with a
		// zero next time, so getJcTime equals it.
		return new JobChangeInfo(getJobChangeTime(fromActivity, toActivity, resource, isZeroCondition), DivideType.getDefaultDivisibility());

	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (!(obj instanceof JobChangeTimeInformerAbstract)) {
			return false;
		} else {
			return this.getKey().equals(((JobChangeTimeInformerAbstract) obj).getKey());
		}
	}

	@Override
	protected String getKey() {
		return this.getClass().toString();
	}

	protected abstract TimeInterval getMyJobChangeTime(Activity fromActivity, Activity toActivity, Resource resource);
}
