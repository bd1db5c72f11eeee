/*
 * Immutable pair naming a node's place in AssemblyNodes: xIndex picks the line and yIndex the
 * position within it. @EqualsAndHashCode makes pairs with equal coordinates equal, so the pair can
 * serve as a map key.
 */
package com.telnorio.t3series.fp.planner.node;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class AssemblyNodeIndex {
    private final int xIndex;
    private final int yIndex;

    private AssemblyNodeIndex(final int xIndex, final int yIndex) {
        this.xIndex = xIndex;
        this.yIndex = yIndex;
    }

    public static AssemblyNodeIndex of(final int xIndex, final int yIndex) {
        return new AssemblyNodeIndex(xIndex, yIndex);
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getYIndex() {
        return yIndex;
    }
}
