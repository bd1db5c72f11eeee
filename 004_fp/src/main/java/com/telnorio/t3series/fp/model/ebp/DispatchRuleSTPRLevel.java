/*
 * Scores a candidate on an STRP main resource by the levels it has left, the work order's total
 * count minus the route's level; any missing property, a negative WIP count or another resource
 * gives 0.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Resource;

class DispatchRuleSTPRLevel extends DispatchRuleAbstract {

	private final static long serialVersionUID = -3002350895260472051L;

	@Override
	public long getScore(SelectActivity selectActivity) {
		Bor bor = selectActivity.getBor();
		Resource resource = bor.getResourceInterface().getMainResource();
		
		if(resource.getCode().startsWith("STRP")){
			Object wipObj = resource.prop("WIP_COUNT").get();
			if(wipObj != null){
				// The property is cast to Integer, so it must be stored as one.
				int wipCnt = (Integer)wipObj;
				if(wipCnt > -1){
					Object levelObj = selectActivity.getActivity().getRoute().prop("STRP_LEVEL").get();
					Object totalCntObj = selectActivity.getActivity().getWorkOrder().prop("TOTAL_STRP_COUNT").get();
					if(levelObj != null && totalCntObj != null){
						int level = (Integer)levelObj;
						int totalCnt = (Integer)totalCntObj;
						// Example: TOTAL_STRP_COUNT 5 and STRP_LEVEL 2 score 3.
						return totalCnt - level;
					}
				}
			}
		}

		return 0;
	}
}
