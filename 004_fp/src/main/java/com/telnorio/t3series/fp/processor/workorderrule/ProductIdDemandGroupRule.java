/*
 * Gives every demand the same base code, so groups differ only by inventory code.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.Demand;

public class ProductIdDemandGroupRule extends DemandGroupRuleAbstract {

	private static final long serialVersionUID = -3728307341820494965L;

	public ProductIdDemandGroupRule () {
        super();
    }

    @Override
    protected String makeGroupCode(Demand demand) {
        return "";
    }
    
}
