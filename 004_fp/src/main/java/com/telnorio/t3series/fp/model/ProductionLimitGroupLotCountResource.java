/*
 * Narrows the lot-count limit to Bors that use one resource. isAppliable accepts only Bors whose
 * hasResource(resource) is true, so other Bors see the universal set.
 */
package com.telnorio.t3series.fp.model;

public class ProductionLimitGroupLotCountResource extends ProductionLimitGroupLotCount{



	private static final long serialVersionUID = 1645863662221837840L;
	private final Resource resource;

	
	public ProductionLimitGroupLotCountResource(String plGroupCode, Resource resource) {
		super(plGroupCode);
		
		this.resource = resource;
		
	}
	
	
	@Override
	boolean isAppliable(Bor bor) {
		return bor.hasResource(resource);
	}
	
	public Resource getResource() { return resource; }

}
