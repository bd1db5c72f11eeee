/*
 * Records which routes consume from one inventory at an absolute rate, either for all orders or
 * for specific orders. Only `true` flags are recorded, and only for routes that have child nodes
 * for this inventory. Order-specific lookups also accept the routes recorded for all orders.
 */
package com.telnorio.t3series.fp.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InventoryConsumption {
    private final Inventory inventory;
    /**
     * Routes marked absolute for every order; stays null until the first mark.
     */
    private Set<Route> absoluteConsumingRateRoutes;
    /**
     * Routes marked absolute per order, created lazily.
     */
    private Map<Order, Set<Route>> absoluteConsumingRateRoutesMap;

    public InventoryConsumption(Inventory inventory) {
        this.inventory = inventory;
    }
    
    public boolean isAbsoluteConsumingRate(Route route) {
        if (absoluteConsumingRateRoutes == null) {
            return false;
        }
        
        return absoluteConsumingRateRoutes.contains(route);
    }
    
    public boolean isAbsoluteConsumingRate(Order order, Route route) {
        if (order == null || absoluteConsumingRateRoutesMap == null) {
            // A null order, or no per-order data at all, falls back to the order-independent set.
            return isAbsoluteConsumingRate(route);
        }

        Set<Route> absoluteConsumingRateRoutes = absoluteConsumingRateRoutesMap.get(order);
        if (absoluteConsumingRateRoutes == null) {
            return isAbsoluteConsumingRate(route);
        }
        
        // The per-order set extends the global set, so a route marked globally counts for every
        // order.
        return absoluteConsumingRateRoutes.contains(route) || isAbsoluteConsumingRate(route);
    }
    
    public void setConsumingRateAbsolute(Route route, boolean isConsumingRateAbsolute) {
        // A `false` flag is ignored rather than clearing an earlier mark, so marks can only be
        // added.
        if (!isConsumingRateAbsolute) {
            return;
        }

        // Routes without child nodes for this inventory are never recorded.
        if (!route.hasChildNodes(inventory)) {
            return;
        }
        
        if (absoluteConsumingRateRoutes == null) {
            absoluteConsumingRateRoutes = new HashSet<>();
        }
        
        absoluteConsumingRateRoutes.add(route);
    }
    
    public void setConsumingRateAbsolute(Order order, Route route, boolean isConsumingRateAbsolute) {
        if (!isConsumingRateAbsolute) {
            return;
        }

        if (!route.hasChildNodes(inventory)) {
            return;
        }
        
        // A null order is recorded in the global set, so it then applies to all orders.
        if (order == null) {
            setConsumingRateAbsolute(route, isConsumingRateAbsolute);
            return;
        }
        
        if (absoluteConsumingRateRoutesMap == null) {
            absoluteConsumingRateRoutesMap = new HashMap<>();
        }

        Set<Route> absoluteConsumingRateRoutes = absoluteConsumingRateRoutesMap.computeIfAbsent(
                order,
                o -> new HashSet<>());
        absoluteConsumingRateRoutes.add(route);
    }
}
