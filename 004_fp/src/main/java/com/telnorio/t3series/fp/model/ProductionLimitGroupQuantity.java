/*
 * Limits production by the real quantity. Every Bor is governed, and getValue passes qty through
 * unchanged, so 500 units booked change each profile by 500.
 */
package com.telnorio.t3series.fp.model;

public class ProductionLimitGroupQuantity extends ProductionLimitGroupAbstract<ProductionLimitGroupQuantity>{

	private static final long serialVersionUID = -9011691365936572124L;
	
  
	
	public ProductionLimitGroupQuantity(String plGroupCode) {
		super(plGroupCode);
	}

	
	
	@Override
	boolean isAppliable(Bor bor) {
		return true;
	}


	@Override
	double getValue(double qty) {
		return qty;
	}
	
	
	@Override
	public LimitType getType() { return LimitType.Quantity;}
}
