/*
 * Gives Long.MAX_VALUE to a candidate whose BOR process time is exactly zero millis and 0
 * otherwise, without regard to quantity.
 */
package com.telnorio.t3series.fp.model.ebp;

class DispatchRuleZeroProcessTime extends DispatchRuleAbstract {

	private static final long serialVersionUID = 1L;

	@Override
	public long getScore(SelectActivity selectActivity) {
		long processTime = selectActivity.getBor().getProcessTime().getMillis();
		if(processTime == 0){
			return Long.MAX_VALUE;
		}
		return 0;
	}
}
