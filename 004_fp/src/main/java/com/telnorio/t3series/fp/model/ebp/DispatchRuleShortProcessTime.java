/*
 * Scores shorter work higher by subtracting its estimated time in millis from Long.MAX_VALUE.
 */
package com.telnorio.t3series.fp.model.ebp;

class DispatchRuleShortProcessTime extends DispatchRuleAbstract {

	private final static long serialVersionUID = 6062987523081665819L;

	@Override
	public long getScore(SelectActivity selectActivity) {
		long executionTime = selectActivity.getBor().getProcessTime().getMillis();
		executionTime = (long)(executionTime * selectActivity.getActivity().getQuantity());

		long standardExecutionTime = selectActivity.getBor().getStandardProcessTime().getMillis();
		// A positive standard time replaces the quantity-scaled time only when it is smaller: 10
		// ms × 3 = 30 with standard 20 gives 20, while standard 0 keeps 30.
		executionTime = (standardExecutionTime > 0 && standardExecutionTime < executionTime) ? standardExecutionTime : executionTime;
		return Long.MAX_VALUE - executionTime;
	}
}
