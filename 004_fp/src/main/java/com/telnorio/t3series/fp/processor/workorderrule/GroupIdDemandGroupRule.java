/*
 * Groups demands by their own group code, which the base class joins with the inventory code to
 * form the key.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.Demand;

public class GroupIdDemandGroupRule extends DemandGroupRuleAbstract {

	private static final long serialVersionUID = 6432930265266698542L;

	public GroupIdDemandGroupRule() {
        super();
    }

    @Override
    protected String makeGroupCode(Demand demand) {
        return demand.getGroupCode();
    }
    
}
