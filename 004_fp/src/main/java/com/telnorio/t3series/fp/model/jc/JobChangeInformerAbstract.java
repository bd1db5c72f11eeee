/*
 * Base class for informers: getJobChangeInfo returns NO_DECISION when the no-job-change flag is
 * set, and otherwise delegates to the subclass's getMyJobChangeInfo. Equality and hash code rest
 * on getKey, the class's toString, so any two instances of one class are equal and collapse to one
 * entry in hash-based collections.
 */
package com.telnorio.t3series.fp.model.jc;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;

public abstract class JobChangeInformerAbstract implements JobChangeInformer {
	@Override
	public JobChangeInfo getJobChangeInfo(Activity fromActivity, Activity toActivity, Resource resource, boolean isNoJobChangeCondition) {
		if (isNoJobChangeCondition) {
			return JobChangeInfo.NO_DECISION;
		}

		return getMyJobChangeInfo(fromActivity, toActivity, resource);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (!(obj instanceof JobChangeInformerAbstract)) {
			return false;
		} else {
			return this.getKey().equals(((JobChangeInformerAbstract) obj).getKey());
		}
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	protected String getKey() {
		return this.getClass().toString();
	}

	protected abstract JobChangeInfo getMyJobChangeInfo(Activity fromActivity, Activity toActivity, Resource resource);
}
