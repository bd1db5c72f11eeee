/*
 * Converts an output quantity back to an input quantity. It walks the node list from a top node
 * toward index 0, applying each parent's rate for the node below it.
 */
package com.telnorio.t3series.fp.planner.node;

import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.Numbers.NumberAccuracyLevel;

import java.util.List;

public class NodeUtils {

    public static double calculateInputQty(List<? extends Node> nodes, double outputQty, NumberAccuracyLevel numberAccuracyLevel) {
        double inputQty = outputQty;
        Node parent = null;
        for (int i = nodes.size() - 1; i >= 0; i--) {
            Node node = nodes.get(i);
            if (parent == null) {
                parent = node;
            } else {
                // Unlike NodeIndicator, the choice between divide and multiply follows the lower
                // node's type. For example, nodes [A, B, C] with output 100: B is a route and C's
                // rate for it is 2, giving 50; A is not, and B's rate for it is 3, giving 150.
                if (node.getType().isRoute()) {
                    inputQty = Numbers.divide(numberAccuracyLevel, inputQty, parent.getRate(node));
                } else {
                    inputQty = Numbers.multiply(numberAccuracyLevel, inputQty, parent.getRate(node));
                }
                parent = node;
            }
        }
        return inputQty;
    }

    public static double calculateInputQty(List<? extends Node> nodes, double outputQty, Node parent, NumberAccuracyLevel numberAccuracyLevel) {
        double inputQty = outputQty;
        // indexOf matches by equals. A parent that is not in the list gives -1, so the loop is
        // skipped and outputQty comes back unchanged.
        int start = nodes.indexOf(parent);
        for (int i = start - 1; i >= 0; i--) {
            Node node = nodes.get(i);
            if (node.getType().isRoute()) {
                inputQty = Numbers.divide(numberAccuracyLevel, inputQty, parent.getRate(node));
            } else {
                inputQty = Numbers.multiply(numberAccuracyLevel, inputQty, parent.getRate(node));
            }
            parent = node;
        }

        return inputQty;
    }
}
