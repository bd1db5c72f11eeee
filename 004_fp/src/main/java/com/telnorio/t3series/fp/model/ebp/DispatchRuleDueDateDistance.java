/*
 * Ranks by LPST: an earlier LPST gives a smaller epoch-millis value, hence a larger score, so more
 * urgent activities are dispatched first.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.util.DateTimes;

class DispatchRuleDueDateDistance extends DispatchRuleAbstract {
	
	private static final long serialVersionUID = 5470231985794554439L;
	
	@Override
	public long getScore(SelectActivity selectActivity) {
		Activity activity = selectActivity.getActivity();
		
		long dueDate = DateTimes.asMillis(activity.getLpstDateTime());
						
		return Long.MAX_VALUE - dueDate;
	}
	
}
