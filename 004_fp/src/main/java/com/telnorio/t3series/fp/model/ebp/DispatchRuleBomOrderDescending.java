/*
 * Scores a candidate by its activity's event-based target index, so larger indexes are dispatched
 * first.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;

class DispatchRuleBomOrderDescending extends DispatchRuleAbstract {
	private static final long serialVersionUID = -1596842560428685447L;

	@Override
	public long getScore(SelectActivity selectActivity) {
		Activity activity = selectActivity.getActivity();

		return activity.getEventBasedTargetIndex(); // bigger first
	}
}
