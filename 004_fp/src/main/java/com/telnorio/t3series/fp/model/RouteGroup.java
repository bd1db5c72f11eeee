/*
 * Names a group of Routes kept in insertion order.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteGroup extends NamedModel<RouteGroup> {

	private static final long serialVersionUID = -1127563286850818479L;
	
	/**
	 * Sentinel group with empty code, name and description.
	 */
	public static final RouteGroup NULL = new RouteGroup("", "", "");

	
	private final List<Route> routes = new ArrayList<>();
	
	public RouteGroup(String routeGroupCode, String routeGroupName, String description) {
		super(routeGroupCode, routeGroupName, description);
	}

	/**
	 * The returned view is read-only; only package code can change membership through addRoute and
	 * removeRoute.
	 */
	public List<Route> getRoutes() {
		return Collections.unmodifiableList(routes);
	}

	void addRoute(Route route) {
		routes.add(route);
	}
	
	void removeRoute(Route route) {
		// Removes only the first equal entry, since duplicates are not prevented.
		routes.remove(route);
	}
	
	
}
