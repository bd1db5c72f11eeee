/*
 * Holds nodes split into numbered assembly lines, each an ordered list. A map links a line number
 * to the AssemblyNodeIndex of the node that line feeds into. AssemblyNodesBuilder fills the holder
 * by appending nodes and recording these targets.
 */
package com.telnorio.t3series.fp.planner.node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AssemblyNodes<T extends Node> {
    private final List<List<T>> assemblyNodes;
    private final Map<Integer, AssemblyNodeIndex> assemblyNodeIndexMap;

    public AssemblyNodes() {
        this.assemblyNodes = new ArrayList<>();
        this.assemblyNodeIndexMap = new HashMap<>();
    }

    public int appendNode(int index, T node) {
        while (index >= assemblyNodes.size()) {
            assemblyNodes.add(new ArrayList<>());
        }

        List<T> assemblyLine = assemblyNodes.get(index);
        assemblyLine.add(node);
        return assemblyLine.size() - 1;
    }

    public void putAssemblyTarget(int assemblyIndex, AssemblyNodeIndex assemblyNodeIndex) {
        this.assemblyNodeIndexMap.put(assemblyIndex, assemblyNodeIndex);
    }

    /**
     * Returns null, not an empty list, for a line number past the end.
     */
    public List<T> getNodes(int index) {
        if (index < assemblyNodes.size()) {
            return assemblyNodes.get(index);
        }

        return null;
    }

    public AssemblyNodeIndex getAssemblyNodeIndex(int assemblyIndex) {
        return assemblyNodeIndexMap.get(assemblyIndex);
    }

    public int assemblyCount() {
        return assemblyNodes.size();
    }

    @Override
    public String toString() {
        return assemblyNodes.stream().map(list -> list.stream().map(Object::toString).collect(Collectors.joining(" > ")))
                .collect(Collectors.joining("\n"));
    }
}
