/*
 * Groups demands by their customer's code; the base class appends the inventory code, so each
 * customer and product pair forms one group.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.Demand;

public class CustomerIdDemandGroupRule extends DemandGroupRuleAbstract {

	private static final long serialVersionUID = -8013918798545303438L;

	public CustomerIdDemandGroupRule() {
        super();
    }

    @Override
    protected String makeGroupCode(Demand demand) {
        return demand.getCustomer().getCode();
    }
    
}
