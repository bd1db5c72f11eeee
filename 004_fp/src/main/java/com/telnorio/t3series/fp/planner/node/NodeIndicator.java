/*
 * Steps a cursor along a node list, carrying a date-time and a quantity. Each step converts the
 * quantity by the rate that the next node holds for the current one. The cursor starts before the
 * first node, and retry rewinds it with a new date-time and quantity.
 */
package com.telnorio.t3series.fp.planner.node;

import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.Numbers.NumberAccuracyLevel;

import java.time.LocalDateTime;
import java.util.List;

public class NodeIndicator {
    private final List<? extends Node> nodes;
    private int index = -1;
    private LocalDateTime dateTime;
    private double qty;
    private final NumberAccuracyLevel numberAccuracyLevel;

    public NodeIndicator(List<? extends Node> nodes, LocalDateTime dateTime, double qty, NumberAccuracyLevel numberAccuracyLevel) {
        this.nodes = nodes;
        this.dateTime = dateTime;
        this.qty = qty;
        this.numberAccuracyLevel = numberAccuracyLevel;
    }

    /**
     * The first call only moves to index 0. Later calls convert qty with the rate the next node
     * holds for the current one, dividing when that next node is a route and multiplying
     * otherwise. For example, qty 10 with rate 2 gives 5 under a route and 20 otherwise. At the
     * last node the method returns false and leaves state unchanged.
     */
    public boolean next() {
        if (index < nodes.size() - 1) {
            if (index != -1) {
                Node parent = nodes.get(index + 1);
                if (parent.getType().isRoute()) {
                    qty = Numbers.divide(numberAccuracyLevel, qty, parent.getRate(nodes.get(index)));
                } else {
                    qty = Numbers.multiply(numberAccuracyLevel, qty, parent.getRate(nodes.get(index)));
                }
            }
            index++;
            return true;
        }
        return false;
    }

    public <T extends Node> T getNode() {
        if (index == -1) {
            return null;
        }
        return (T) nodes.get(index);
    }

    /**
     * Peeks at the node after the cursor without moving it, and returns null past the end.
     */
    public <T extends Node> T nextNode() {
        int nextIndex = index + 1;
        if ((0 <= nextIndex) && (nextIndex < nodes.size())) {
            return (T) nodes.get(nextIndex);
        }
        return null;
    }

    public NodeType getType() {
        if (index == -1) {
            return NodeType.NONE;
        }

        return nodes.get(index).getType();
    }

    public void setDateTime(LocalDateTime dateTime) {
        this.dateTime = dateTime;
    }

    public static NodeIndicator of(List<? extends Node> nodes, LocalDateTime dateTime, double qty, NumberAccuracyLevel numberAccuracyLevel) {
        return new NodeIndicator(nodes, dateTime, qty, numberAccuracyLevel);
    }

    public void retry(LocalDateTime dateTime, double qty) {
        this.index = -1;
        this.dateTime = dateTime;
        this.qty = qty;
    }

    public List<? extends Node> getNodes() {
        return nodes;
    }

    public LocalDateTime getDateTime() {
        return dateTime;
    }

    public double getQty() {
        return qty;
    }
}
