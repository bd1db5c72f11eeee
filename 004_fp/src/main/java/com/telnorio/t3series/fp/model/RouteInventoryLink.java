/*
 * Links a Route to an Inventory under a bom id, carrying a rate, a priority and a BomType set
 * after construction.
 */
package com.telnorio.t3series.fp.model;

public class RouteInventoryLink extends Model<RouteInventoryLink>{

	private static final long serialVersionUID = 1696535183392133994L;
	
	private final Route route;
	private final Inventory inventory;
	private double rate;
	private int priority;
	private BomType type;

	
	RouteInventoryLink(Route partRoute, String bomId,Inventory inventory, double rate, int priority) { 
		super(bomId);
		
		this.route = partRoute;
		this.inventory = inventory;
		this.rate = rate;
		this.priority = priority;
		
	}


	public void setBomType(BomType type) { this.type = type; }
	public BomType getBomType() { return type; }

	@Override
	public boolean equals(Object obj) {
		// Identity rests on route, inventory and BomType only; id, rate and priority play no part.
		if (!(obj instanceof RouteInventoryLink))
			return false;
		
		RouteInventoryLink partLink = (RouteInventoryLink)obj;
		
		return (getRoute().equals(partLink.getRoute()) && getInventory().equals(partLink.getInventory()) && getBomType().equals(partLink.getBomType()));
	}
	
	
	@Override
	public int compareTo(RouteInventoryLink partLink) {
		// Orders by ascending priority, so priority 1 sorts before 2. Links with equal priority
		// compare as 0 even when route or inventory differ.
		return Integer.compare(getPriority(), partLink.getPriority());
	}
	
	
	public Route getRoute() { return route; }
	public Inventory getInventory() { return inventory; }

	public double getRate() { return rate; }
	
	public int getPriority() { return priority; }
}
