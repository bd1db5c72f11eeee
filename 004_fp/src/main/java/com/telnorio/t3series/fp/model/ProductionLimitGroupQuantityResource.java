/*
 * Narrows the quantity limit to Bors that use one resource. isAppliable accepts only Bors whose
 * hasResource(resource) is true, so all others skip the limit.
 */
package com.telnorio.t3series.fp.model;

public class ProductionLimitGroupQuantityResource extends ProductionLimitGroupQuantity {

	

	private static final long serialVersionUID = -9107574980599936519L;
	private final Resource resource;

	
	public ProductionLimitGroupQuantityResource(String plGroupCode, Resource resource) {
		super(plGroupCode);
		
		this.resource = resource;
		
	}
	
	
	@Override
	boolean isAppliable(Bor bor) {
		return bor.hasResource(resource);
	}
	
	public Resource getResource() { return resource; }
	

}
