/*
 * Template for grouping rules. Subclasses supply a base code per demand, and makeDemandGroup joins
 * it with the demand's inventory code to form the group key. It creates each group once, on first
 * sight of its key, and links every kept demand to that group.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.Demand;
import com.telnorio.t3series.fp.model.DemandGroup;
import com.telnorio.t3series.fp.model.ModelList;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DemandGroupRuleAbstract implements DemandGroupRule {

	private static final long serialVersionUID = -144631271791890235L;

	protected abstract String makeGroupCode(Demand demand);
    
    @Override
    public Map<String, DemandGroup> makeDemandGroup(ModelList<Demand> demandList) {
        // LinkedHashMap keeps the groups in the order in which their first demand appears.
        Map<String, DemandGroup> demandGroupMap = new LinkedHashMap<>();

        for (Demand demand : demandList.getModels()) {
        	// Demands that are not in use or do not allow new orders are skipped and are left
        	// unlinked by this call.
        	if (!demand.isInUse() || !demand.isAllowNewOrder()) continue;
        	
            String groupCode = makeGroupCode(demand);
            // For example, base code C01 and inventory P9 give the key C01-P9.
            groupCode = groupCode + "-" + demand.getInventory().getCode();
            DemandGroup demandGroup;
            
            if (demandGroupMap.containsKey(groupCode)) {
                demandGroup = demandGroupMap.get(groupCode);
            } else {
                demandGroup = new DemandGroup(groupCode, demand.getInventory());
            }
            
            demand.setDemandGroup(demandGroup);
            demandGroupMap.put(groupCode, demandGroup);
        }

        return demandGroupMap;
    }

}
