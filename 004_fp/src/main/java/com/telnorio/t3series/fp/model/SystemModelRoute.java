/*
 * A route that wraps an actual route: construction stores it, registers this route on it through
 * addPreviousSystemModelRoute, and isSystemModel returns true.
 */
package com.telnorio.t3series.fp.model;

public class SystemModelRoute extends Route {

	private final Route actualRoute;

	public SystemModelRoute(
			String routeId,
			RouteGroup routeGroup,
			String routeName,
			String description,
			String divideType,
			Route actualRoute
	) {
		super(routeId, routeGroup, routeName, description, divideType);
		this.actualRoute = actualRoute;
		actualRoute.addPreviousSystemModelRoute(this);
	}

	@Override
	public boolean isSystemModel() {
		return true;
	}

	public Route getActualRoute() {
		return actualRoute;
	}

}
