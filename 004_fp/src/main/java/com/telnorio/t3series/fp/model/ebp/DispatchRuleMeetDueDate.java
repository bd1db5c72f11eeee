/*
 * A candidate that can still start no later than its LPST scores the maximum and goes ahead of
 * late ones. A simulated time equal to the LPST counts as on time.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;

import java.time.LocalDateTime;

class DispatchRuleMeetDueDate extends DispatchRuleAbstract {
	
	private static final long serialVersionUID = 5470231985794554439L;
	
	@Override
	public long getScore(SelectActivity selectActivity) {
		Activity activity = selectActivity.getActivity();
		
		LocalDateTime simulateDateTime = selectActivity.getDateTime();
		LocalDateTime dueDateTime = activity.getLpstDateTime();
						
		return simulateDateTime.isAfter(dueDateTime) ? 0 : Long.MAX_VALUE;
	}
	
}
