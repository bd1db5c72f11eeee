/*
 * Contract for a planner graph node: its type, parent and child links, per-child rates, and the
 * root, leaf and assembly flags.
 */
package com.telnorio.t3series.fp.planner.node;

import java.util.List;

public interface Node {

    NodeType getType();

    List<Node> getParents();

    List<Node> getChildren();

    boolean hasChildNodes(Node node);

    double getRate(Node node);

    void appendChild(Node node, double rate);

    boolean isRoot();

    boolean isLeaf();

    boolean isAssembly();
}
