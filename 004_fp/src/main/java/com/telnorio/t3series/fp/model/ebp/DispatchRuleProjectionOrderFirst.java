/*
 * Gives the highest possible score to a candidate whose work order type is "S" and 0 to every
 * other, including a null type, because calling equals on the literal accepts null.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;

class DispatchRuleProjectionOrderFirst extends DispatchRuleAbstract {

	private final static long serialVersionUID = -2447751014796095306L;

	@Override
	public long getScore(SelectActivity selectActivity) {
		Activity activity = selectActivity.getActivity();
		String orderType = activity.getWorkOrder().getWorkOrderType();
		if ("S".equals(orderType)) return Long.MAX_VALUE;
		return 0;
	}
}
