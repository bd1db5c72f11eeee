/*
 * Reverses the descending BOM order, so the smaller event-based target index is dispatched first.
 */
package com.telnorio.t3series.fp.model.ebp;

import java.util.Map;

class DispatchRuleBomOrderAscending extends DispatchRuleBomOrderDescending {
	
	private static final long serialVersionUID = -1596842560428685447L;

	@Override
	public int compare(SelectActivity selectActivity1, SelectActivity selectActivity2,
			           Map<String, Object> parameters) {
		// The negation also flips the null ordering from the null check, so a null candidate sorts
		// first here.
		return -1 * super.compare(selectActivity1, selectActivity2, parameters);
	}
	
}
