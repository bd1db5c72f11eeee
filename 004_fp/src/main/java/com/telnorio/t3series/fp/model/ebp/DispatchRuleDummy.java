/*
 * Every candidate scores 0, so only the null check can separate two candidates.
 */
package com.telnorio.t3series.fp.model.ebp;

class DispatchRuleDummy extends DispatchRuleAbstract {
	@Override
	public long getScore(SelectActivity selectActivity) {		
		return 0;
	}
}
