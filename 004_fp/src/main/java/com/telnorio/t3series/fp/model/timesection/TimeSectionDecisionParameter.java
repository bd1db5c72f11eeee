/*
 * Declares the string keys that informer extensions use to read fixed decision values, together
 * with the methods for reading parameters, managing a keyed property cache and finding the
 * extensions registered for a group and step.
 */
package com.telnorio.t3series.fp.model.timesection;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * TimeSectionInformerExtention에서 사용되는 정보 중 고정된 정보의 키를
 * 상수 형태로 제공한다.
 */
public interface TimeSectionDecisionParameter {
	
	/**
	 * As an interface field this map is implicitly static and final, so it is one map shared by
	 * every implementation rather than a per-instance cache.
	 */
	public Map<String, Object> cacheProperties = new HashMap<>(0);	
	
	/**
	 * This key differs from PARAMETER_ROOT_ACTIVITY, so a root activity stored under one key is
	 * not found by a lookup with the other.
	 */
	public static final String PROPERTY_ROOT_ACTIVITY = "ROOT_ACTIVITY";
	
	public static final String PARAMETER_ROUTE = "PARAMETER_ROUTE";
	public static final String PARAMETER_WORK_ORDER = "PARAMETER_WORK_ORDER";
	public static final String PARAMETER_RESOURCE_INTERFACE = "PARAMETER_RESOURCE_INTERFACE";
	public static final String PARAMETER_PRODUCING_INVENTORY = "PARAMETER_PRODUCING_INVENTORY";
	public static final String PARAMETER_SETUP_TIME ="PARAMETER_SETUP_TIME";
	public static final String PARAMETER_VALID_PERIOD_SET = "PARAMETER_VALID_PERIOD_SET";
	
	public static final String PARAMETER_QUANTITY = "PARAMETER_QUANTITY";
	
	public static final String PARAMETER_PROCESS_TIME = "PARAMETER_PROCESS_TIME";
	public static final String PARAMETER_SCHEDULE_DIRECTION = "PARAMETER_SCHEDULE_DIRECTION";
	
	public static final String PARAMETER_PLAN_START_DATE_TIME = "PARAMETER_PLAN_START_DATE_TIME";
	public static final String PARAMETER_ROOT_ACTIVITY = "PARAMETER_ROOT_ACTIVITY";
	public static final String PARAMETER_PLAN_END_DATE_TIME = "PARAMETER_PLAN_END_DATE_TIME";
	public static final String PARAMETER_BOR = "PARAMETER_BOR";
	
	public void addCachedProperty(String key, Object value);
	public void removeCacheProperty(String key);
	public Object getCacheProperty(String key);
	public void clearCacheProperty();
	
	public Collection<String> getCachePropertyKeys();
	public Collection<Map.Entry<String, Object>> getCacheProperties();
	
	/**
	 * Parameters are read-only here, while cached properties can be added, removed and cleared
	 * through the methods above.
	 */
	public Object getParameter(String key);
	public Set<TimeSectionInformerExtension> getTimeSectionInformerExtension(String group , TimeSectionInformer.TimeSectionInformerStep step);
	
}
