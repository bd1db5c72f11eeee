/*
 * Scores a candidate by the container roles of its route.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Route;

class DispatchRuleContainer extends DispatchRuleAbstract {
	
	private static final long serialVersionUID = -4547044557043625456L;
	
	@Override
	public long getScore(SelectActivity selectActivity) {		
		final Route route = selectActivity.getActivity().getRoute();		
		// Against this base, return-only routes rank first, then inter-routes (including those
		// that also return), then routes with no container role, and routes that use containers
		// rank last.
		long score = 9223372036854765807L;		
		boolean useRoute = route.hasUseContainers();
		
		if (useRoute) {
			return score - 1000;
		} else {
			
			boolean interRoute = route.isInterRouteByContainer();
			boolean returnRoute = route.hasReturnContainers();			
			if (!interRoute && !returnRoute) {
				return score + 50;
			} else if (interRoute) { 
				return score + 100;
			} else {
				return score + 200;
			}
			
		}
		
	}
	
}
