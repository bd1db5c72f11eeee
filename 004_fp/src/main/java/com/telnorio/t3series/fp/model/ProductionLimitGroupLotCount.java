/*
 * Counts production as lots: it governs every Bor, and getValue turns any quantity into 1. For
 * example, addProduction with qty 500 changes each profile by 1.
 */
package com.telnorio.t3series.fp.model;

public class ProductionLimitGroupLotCount extends ProductionLimitGroupAbstract<ProductionLimitGroupLotCount>{


	private static final long serialVersionUID = 8282083430285203965L;
	private static final int ACTIVITY_COUNT = 1;

	
	
	public ProductionLimitGroupLotCount(String plGroupCode) {
		super(plGroupCode);
	}



	@Override
	boolean isAppliable(Bor bor) {
		return true;
	}



	@Override
	double getValue(double qty) {
		return ACTIVITY_COUNT;
	}

	
	
	@Override
	public LimitType getType() { return LimitType.LotCount;}
}
