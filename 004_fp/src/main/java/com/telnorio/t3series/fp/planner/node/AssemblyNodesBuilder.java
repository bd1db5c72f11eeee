/*
 * Flattens a node tree into AssemblyNodes by post-order traversal and caches the result per root.
 * Children of a non-assembly node, and the first child of an assembly node, stay on the parent's
 * line. Every further child of an assembly starts a new line, numbered from the assemblyCount
 * counter, which is reset after each build.
 */
package com.telnorio.t3series.fp.planner.node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblyNodesBuilder<T extends Node> {
    private final Map<T, AssemblyNodes<T>> cacheMap;
    private int assemblyCount = 0;

    private AssemblyNodesBuilder() {
        this.cacheMap = new HashMap<>();
    }

    public AssemblyNodes<T> build(T root) {
        AssemblyNodes<T> assemblyNodes = cacheMap.get(root);
        if (assemblyNodes != null) {
            return assemblyNodes;
        }

        assemblyNodes = new AssemblyNodes<>();
        visitAllNode(assemblyCount, root, assemblyNodes);
        cacheMap.put(root, assemblyNodes);
        assemblyCount = 0;

        return assemblyNodes;
    }

    private void visitAllNode(int index, T parent, AssemblyNodes<T> assemblyNodes) {
        List<Integer> assemblyIndexes = null;

        List<T> children = (List)parent.getChildren();
        for (int i = 0; i < children.size(); i++) {
            T child = children.get(i);
            if (parent.isAssembly()) {
                if (i == 0) {
                    visitAllNode(index, child, assemblyNodes);
                } else {
                    int assemblyIndex = ++assemblyCount;
                    visitAllNode(assemblyIndex, child, assemblyNodes);

                    if (assemblyIndexes == null) {
                        assemblyIndexes = new ArrayList<>();
                    }
                    assemblyIndexes.add(assemblyIndex);
                }
            } else {
                visitAllNode(index, child, assemblyNodes);
            }
        }

        // The parent is appended only after all its children, so its position is known before the
        // new lines are pointed at it.
        int targetIndex = assemblyNodes.appendNode(index, parent);
        if (assemblyIndexes != null) {
            for (Integer assemblyIndex : assemblyIndexes) {
                assemblyNodes.putAssemblyTarget(assemblyIndex, AssemblyNodeIndex.of(index, targetIndex));
            }
        }
    }

    public static <T extends Node> AssemblyNodesBuilder<T> create() {
        return new AssemblyNodesBuilder<>();
    }
}
