/*
 * A candidate whose work order has any executed activity scores the maximum and goes first. The
 * others score 0.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;

class DispatchRuleHasWIP extends DispatchRuleAbstract {

	private static final long serialVersionUID = -5732568855003431340L;

	@Override
	public long getScore(SelectActivity selectActivity) {
		Activity activity = selectActivity.getActivity();

		// The loop returns on the first executed activity found, so its remaining activities are
		// not checked.
		for (Activity each : activity.getWorkOrder().getActivities()) {
			if (each.isExecutedActivity()) {
				return Long.MAX_VALUE;
			}
		}

		return 0;
	}

}
