/*
 * Subtracting the priority from the maximum makes the lower number win. For example, priority 1
 * scores above priority 5 and is dispatched first.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;

/**
 *  Priority 는 오름차순으로 소팅한다 
 */
class DispatchRuleOrderPriority extends DispatchRuleAbstract {
	
	private static final long serialVersionUID = -4824617691280302401L;
	
	@Override
	public long getScore(SelectActivity selectActivity) {
		Activity activity = selectActivity.getActivity();
		long priority = activity.getWorkOrder().getPriority();
		
		return Long.MAX_VALUE - priority; 
	}
	
}
