/*
 * Ranks candidates by whether their batch reaches the resource's full rate, putting full batches
 * ahead of partial ones. Candidates on non-batch routes always count as full. Batch sizes are
 * summed over each candidate's grouped activities and cached in the select data's storage for
 * reuse across comparisons.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.BatchResource;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Resource;

import java.util.AbstractMap;
import java.util.Map;

class DispatchRuleBatchRate extends DispatchRuleMetaAbstract {
	
	private static final long serialVersionUID = -4824617691280302401L;
	
	@Override
	public int compareSelectActivity(SelectActivity selectActivity1, SelectActivity selectActivity2,
			                         SelectData selectData,  Map<String, Object> parameters) {						
		int compare = DispatchRuleAbstract.initCheck(selectActivity1, selectActivity2);
		if (compare != 2) {
			return compare;
		}
		
		Activity activity1 = selectActivity1.getActivity();
		Activity activity2 = selectActivity2.getActivity();
		
		boolean isComposedActivity1 = activity1.getRoute().isBatchRoute();
		boolean isComposedActivity2 = activity2.getRoute().isBatchRoute();
				
		boolean selectActivity1Fullness = true; // fullness 비교를 위한 임시 변수; 기본값은 꽉 차서 떠낸다고 지정함
		boolean selectActivity2Fullness = true;
				
		if (isComposedActivity1) {
			Resource resource = selectActivity1.getResource();
			// The cast assumes that a candidate on a batch route always carries a BatchResource.
			double fullRate = ((BatchResource)resource).getBatchFullRate();			
			double capacity = getBatchCapacity(selectData, selectActivity1);			
			// For example, a full rate of 100 and a capacity of 80 make this candidate not full,
			// so it sorts after a full one.
			selectActivity1Fullness = (capacity >= fullRate);
		}
		
		if (isComposedActivity2) {
			Resource resource = selectActivity2.getResource();			
			double fullRate = ((BatchResource)resource).getBatchFullRate();
			double capacity = getBatchCapacity(selectData, selectActivity2);
			selectActivity2Fullness = (capacity >= fullRate);			
		}
		
		if (!selectActivity1Fullness && selectActivity2Fullness) {
			return 1;
			
		} else if (selectActivity1Fullness && !selectActivity2Fullness) {
			return -1;
			
		} else  {
			// Both full or both partial tie at 0.
			return 0;
		}
	}
	
	private double getBatchCapacity(SelectData selectData, SelectActivity selectActivity) {		
		// A size cached earlier for this candidate is returned without summing again.
		Double size = selectData.getInformationStorage().getBatchSize(selectActivity);		
		if (size != null) {
			return size;			
		}
		
		double batchSize = 0;
		
		for (AbstractMap.SimpleEntry<Activity, Bor> activityInfo : selectActivity.getActivities()) {
			Activity eachActivity = activityInfo.getKey();
			// Each grouped activity adds its inventory's batch size for its main resource and
			// quantity.
			batchSize += eachActivity.getInventory().getBatchSize(eachActivity.getMainResource(), eachActivity.getQuantity());
		}
				
		// The sum is cached because a sort compares the same candidate many times.
		selectData.getInformationStorage().addBatchSize(selectActivity, batchSize);
		return batchSize;
	}

}
