/*
 * An earlier simulated date time gives a larger score, so it is dispatched first.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.util.DateTimes;

class DispatchRuleEarliestSimulatedDate extends DispatchRuleAbstract {
	
	private static final long serialVersionUID = -4824617691280302401L;
	
	@Override
	public long getScore(SelectActivity selectActivity) {
		return Long.MAX_VALUE - DateTimes.asMillis(selectActivity.getDateTime());
	}
	
}
