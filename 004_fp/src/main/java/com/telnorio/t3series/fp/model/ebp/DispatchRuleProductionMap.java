/*
 * Compares two dispatch candidates by the changeover each would cause on its resource, from the
 * item of the resource's last active activity to the item of the candidate activity. A
 * per-plan-version production map gives a distance and a production value for that change. The
 * smaller distance compares lower, and the production value only breaks ties.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Resource;

import java.util.Map;

class DispatchRuleProductionMap extends DispatchRuleMetaAbstract {

	private final static long serialVersionUID = -2959263306834924967L;

	@Override
	public int compareSelectActivity(SelectActivity selectActivity1, SelectActivity selectActivity2, SelectData selectData, Map<String, Object> parameters) {
		Activity activity1 = selectActivity1.getActivity();
		Resource resource1 = selectActivity1.getResource();
		Activity lastActiveActivity1 = resource1.getLastActiveActivity();
		Activity activity2 = selectActivity2.getActivity();
		Resource resource2 = selectActivity2.getResource();
		Activity lastActiveActivity2 = resource2.getLastActiveActivity();
		
		// A resource with no last active activity has no changeover to look up, so it compares
		// lower than one that has one; two such resources tie.
		if ( lastActiveActivity1 == null && lastActiveActivity2 == null) return 0;
		if ( lastActiveActivity1 == null) return -1;
		if ( lastActiveActivity2 == null) return 1;
		
		Inventory fromItem1 = lastActiveActivity1.getInventory();
		Inventory toItem1 = activity1.getInventory();
		Inventory fromItem2 = lastActiveActivity2.getInventory();
		Inventory toItem2 = activity2.getInventory();
		
		// The map is fetched once, by the first activity's plan version code, and used for both
		// candidates.
		ProductionMapManager productionMapManager = ProductionMapManager.getInstance(activity1.getModelManager().getPlanVersionCd());
		
		long distance1 = productionMapManager.getDistance(resource1, fromItem1, toItem1);
		long distance2 = productionMapManager.getDistance(resource2, fromItem2, toItem2);
		if (distance1 != distance2) {
			return (distance1 > distance2) ? 1 : -1;
		}
		
		// Example: distances 4 and 4 fall through to here; production values 9 and 2 then return
		// 1.
		long productionValue1 = productionMapManager.getProductionValue(resource1, fromItem1, toItem1);
		long productionValue2 = productionMapManager.getProductionValue(resource2, fromItem2, toItem2);
		if (productionValue1 != productionValue2) {
			return (productionValue1 > productionValue2) ? 1 : -1;
		}
		return 0;
	}
}
