/*
 * BomNode is a node in a bill-of-materials graph that links downward to children and upward to
 * parents. Each child has a rate, stored in a list that runs in parallel with the children list.
 * Alternate values for other nodes are kept in a map. All collections are created on first write,
 * and the getters return an empty list until then. appendChild and removeChild cast the child to
 * BomNode so they can keep the child's parent list in step.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.planner.node.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BomNode<T extends Model<T>> extends InformerHolderModelAbstract<T> implements Node {
    
	private List<Node> parents;
	private List<Node> children;
    /**
     * rates.get(i) belongs to children.get(i); appendChild and removeChild change both lists
     * together to keep the indexes matched.
     */
    private List<Double> rates;

	/**
	 * Missing entries are reported as -1 by getAlternateValue.
	 */
	private Map<Node, Double> alternateValues;

    
    public BomNode(String code, String name, String description) {
        super(code, name, description);
    }

    /**
     * Returns the stored list itself once one exists, not a copy.
     */
    public List<Node> getParents() {
    	return parents == null ? Collections.emptyList() : parents;
    }

    public List<Node> getChildren() {
    	return children == null ? Collections.emptyList() : children;
    }

    public boolean hasChildNodes(Node child) {
    	return children != null && children.contains(child);
    }

    /**
     * Returns 0.0 for a node that is not a child; if a child was appended more than once, the
     * first occurrence's rate is used.
     */
    public double getRate(Node child) {
    	if (children == null) {
    		return 0.0;
    	}
    	
    	int index = children.indexOf(child);
    	if (index == -1) {
    		return 0.0;
    	}
    	
    	return rates.get(index);
    }

    private void appendParent(Node parent) {
    	if (parents == null) {
    		parents = new ArrayList<>();
    	}
    	parents.add(parent);
    }

    private void removeParent(Node parent) {
    	if (parents != null) {
        	parents.remove(parent);
    	}
    }

    public double getAlternateValue(Node alternateNode) {
    	if (alternateValues == null) {
    		return -1;
    	}

    	Double alternateValue = alternateValues.get(alternateNode);
    	return alternateValue == null ? -1 : alternateValue;
    }

    public void addAlternateValue(Node alternateNode, double alternateValue) {
    	if (alternateValues == null) {
    		alternateValues = new HashMap<>();
    	}

    	alternateValues.put(alternateNode, alternateValue);
    }

    /**
     * Duplicates are allowed. A child that is not a BomNode raises ClassCastException after it has
     * already been added to this node's lists.
     */
    @Override
    public void appendChild(Node child, double rate) {
    	if (children == null) {
    		children = new ArrayList<>();
        	rates = new ArrayList<>();
    	}

    	children.add(child);
    	rates.add(rate);
    	
    	((BomNode<?>) child).appendParent(this);
    }

    /**
     * Removes only the first occurrence and its rate. The parent back-link is removed even when
     * the child was not found.
     */
    public void removeChild(Node child) {
    	if (children != null) {
    		int index = children.indexOf(child);
    		if (index != -1) {
    	    	children.remove(index);
    	    	rates.remove(index);
    		}
    	}

    	((BomNode<?>) child).removeParent(this);
    }

    public boolean isRoot() {
        return parents == null || parents.isEmpty();
    }

    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    /**
     * Requires a route-typed node with at least two children.
     */
    public boolean isAssembly() {
    	return getType().isRoute()
    			&& children != null && children.size() > 1;
    }
}
