/*
 * Defines three shared policy instances, EPST, LPST and NULL, looked up by name. getPlanPolicy
 * maps plan-type strings to them, and getInstance maps names. Equality is identity, and
 * readResolve returns the shared instance after deserialization so identity comparison keeps
 * holding.
 */
package com.telnorio.t3series.fp.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlanPolicy implements Serializable {

	private static final long serialVersionUID = 3519871214124874825L;

	public static final PlanPolicy EPST = new PlanPolicy("EPST");
	public static final PlanPolicy LPST = new PlanPolicy("LPST");
	public static final PlanPolicy NULL = new PlanPolicy("NULL");
	
	public static final String PLAN_TYPE_FORWARD = "FORWARD";
	public static final String PLAN_TYPE_BACKWARD = "BACKWARD";
	public static final String ORDER_BASED_PLANNING = "OBP";
	public static final String EVENT_BASED_PLANNING = "EBP";
	
	private static final Map<String, PlanPolicy> typeMap = new HashMap<>();
	static {
		typeMap.put(EPST.getName(), EPST);
		typeMap.put(LPST.getName(), LPST);
		typeMap.put(NULL.getName(), NULL);
	}
	
	private final String name;
	
	public static PlanPolicy getPlanPolicy(String type) {
		// "FORWARD" or "EPST" give EPST, "BACKWARD" or "LPST" give LPST, and any other value, null
		// included, gives NULL.
		if(PLAN_TYPE_FORWARD.equals(type) || EPST.getName().equals(type)) {
			type = EPST.getName();
		}else if(PLAN_TYPE_BACKWARD.equals(type) || LPST.getName().equals(type)) {
			type = LPST.getName();
		}else {
			type = NULL.getName();
		}
		return getInstance(type);
	}
	
	public static PlanPolicy getInstance(String type) {
		if(typeMap.containsKey(type)) {
			return typeMap.get(type);
		}
		// An unknown name falls back to EPST here, e.g. getInstance("X") is EPST while
		// getPlanPolicy("X") is NULL.
		return EPST;
	}
	
	private PlanPolicy(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Replaces a deserialized copy with the shared instance of the same name.
	 */
	private Object readResolve() {
		return getInstance(name);
	}

}
