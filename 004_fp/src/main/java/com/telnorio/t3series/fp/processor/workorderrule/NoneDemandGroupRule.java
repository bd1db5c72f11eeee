/*
 * Uses each demand's own code as the base, so demands with distinct codes never share a group.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.Demand;

public class NoneDemandGroupRule extends DemandGroupRuleAbstract {

	private static final long serialVersionUID = -3921149094516424663L;

	public NoneDemandGroupRule() {
        super();
    }

    @Override
    protected String makeGroupCode(Demand demand) {
        return demand.getCode();
    }
    
}
