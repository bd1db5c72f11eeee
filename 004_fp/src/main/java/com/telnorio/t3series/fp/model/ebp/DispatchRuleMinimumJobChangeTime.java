/*
 * Prefers candidates whose job change from the resource's last active activity is shortest, by
 * subtracting the change time in millis from the maximum score.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;

class DispatchRuleMinimumJobChangeTime extends DispatchRuleAbstract {

	private static final long serialVersionUID = 6062987523081665819L;

	@Override
	public long getScore(SelectActivity selectActivity) {
		Resource resource = selectActivity.getResource();
		Activity lastActiveActivity = resource.getLastActiveActivity();
				
		if (lastActiveActivity == null) {
			// With no previous activity on the resource there is no change to pay, so the
			// candidate gets the maximum score.
			return Long.MAX_VALUE;
		}
		
		Activity act = selectActivity.getActivity();
		JobChangeInfo jobChangeInfo = resource.getJobChangeInfo(lastActiveActivity, act);
				
		if (jobChangeInfo == null) {
			// A missing job change entry is scored like a zero-length change.
			return Long.MAX_VALUE;
		}
				
		long time = jobChangeInfo.getJcTime().getMillis(); 		
		// For example, a 10-minute change of 600000 ms outranks a 20-minute change of 1200000 ms.
		return Long.MAX_VALUE - time;
	}

}
