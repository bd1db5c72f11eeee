/*
 * Node kinds; NodeIndicator reports NONE before its cursor reaches a node.
 */
package com.telnorio.t3series.fp.planner.node;

public enum NodeType {
    NONE, INVENTORY, ROUTE;

    public boolean isInventory() {
        return equals(INVENTORY);
    }

    public boolean isRoute() {
        return equals(ROUTE);
    }
}
