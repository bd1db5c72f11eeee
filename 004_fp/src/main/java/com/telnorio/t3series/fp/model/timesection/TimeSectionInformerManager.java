/*
 * Builds and caches TimeSectionInformer instances by simple class name. A key is appended to a
 * package prefix, and the class is loaded by reflection and built with its no-argument
 * constructor. The result is stored, so every later lookup of the same key returns that one
 * instance. The manager itself is a single eagerly created instance reached through getInstance,
 * and the public constants are the keys for informers in this package.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.ebp.SimulationInformerProvider;

import java.util.HashMap;
import java.util.Map;

public class TimeSectionInformerManager {
	/**
	 * Ends with a dot because keys are appended directly, e.g. CLASS_PATH +
	 * TIME_SECTION_INFORMER_FIFO names
	 * com.telnorio.t3series.fp.model.timesection.TimeSectionInformerFifo.
	 */
	private static final String CLASS_PATH = "com.telnorio.t3series.fp.model.timesection.";

	/**
	 * The string value, not the constant's name, is what gets loaded, e.g.
	 * TIME_SECTION_INFORMER_TOOL_RESOURCE_TIME resolves to
	 * TimeSectionInformerToolResourceAvailableTime.
	 */
	public static final String TIME_SECTION_INFORMER_FIFO = "TimeSectionInformerFifo";
	public static final String TIME_SECTION_INFORMER_FIFO_BRIDGE = "TimeSectionInformerFifoBridge";
	public static final String TIME_SECTION_INFORMER_ACTIVITY_AVAILABLE_TIME = "TimeSectionInformerActivityAvailableTime";
	public static final String TIME_SECTION_INFORMER_ORDER_POSSIBLE_DATE = "TimeSectionInformerOrderPossibleDate";
	public static final String TIME_SECTION_INFORMER_RESOURCE_CAPACITY = "TimeSectionInformerResourceCapacity";
	public static final String TIME_SECTION_INFORMER_RESOURCE_CAPACITY_BRIDGE = "TimeSectionInformerResourceCapacityBridge";
	public static final String TIME_SECTION_INFORMER_RESOURCE_CALENDAR = "TimeSectionInformerResourceCalendar";
	public static final String TIME_SECTION_INFORMER_RESOURCE_CALENDAR_BRIDGE = "TimeSectionInformerResourceCalendarBridge";
	public static final String TIME_SECTION_INFORMER_STORAGE_CAPACITY = "TimeSectionInformerStorageCapacity";
	public static final String TIME_SECTION_INFORMER_ROUTE_TIME_S_CONSTRAINT = "TimeSectionInformerRouteTimeSConstraint";
	public static final String TIME_SECTION_INFORMER_ROUTE_TIME_P_CONSTRAINT = "TimeSectionInformerRouteTimePConstraint";
	public static final String TIME_SECTION_INFORMER_STOCK_AVAILABLE_TIME = "TimeSectionInformerStockAvailableTime";
	public static final String TIME_SECTION_INFORMER_BUFFER_TIME = "TimeSectionInformerBufferTime";
	public static final String TIME_SECTION_INFORMER_TOOL_RESOURCE_TIME = "TimeSectionInformerToolResourceAvailableTime";
	public static final String TIME_SECTION_INFORMER_TURNAROUND_TIME  = "TimeSectionInformerTurnAroundTime";
	public static final String TIME_SECTION_INFORMER_BOR_STARTING_TIMES = "TimeSectionInformerBorStartingTimes";
	public static final String TIME_SECTION_INFORMER_BOR_TIME_SECTION_AVAILABILITY = "TimeSectionInformerBorTimeSectionAvailability";
	public static final String TIME_SECTION_INFORMER_PRODUCTION_LIMIT = "TimeSectionInformerProductionLimit";
	public static final String TIME_SECTION_INFORMER_TIME_WINDOW = "TimeSectionInformerTimeWindow";
	
	// Singleton
	private static final TimeSectionInformerManager TIME_SECTION_INFORMER_MANAGER = new TimeSectionInformerManager();

	/**
	 * The instance is built by the static initializer, so this only returns it and never creates
	 * one.
	 */
	public synchronized static TimeSectionInformerManager getInstance() {
		return TIME_SECTION_INFORMER_MANAGER;
	}

	/**
	 * Keyed by the bare key, not the full class name. Once a key is cached, a lookup with a
	 * different classPath returns the first instance and never loads the other class. Nothing here
	 * removes entries.
	 */
	private final Map<String, TimeSectionInformer> timeSectionInformerMap = new HashMap<String, TimeSectionInformer>();
	
	private TimeSectionInformerManager() {
	}
	
	public TimeSectionInformer getTimeSectionInformer(String timeSectionInformerKey) throws Exception {
		return getTimeSectionInformer(CLASS_PATH, timeSectionInformerKey);
	}

	/**
	 * The cast happens after caching, so a key whose class is not a SimulationInformerProvider
	 * throws ClassCastException but stays cached as a plain informer.
	 */
	public SimulationInformerProvider getSimulationInformerProvider(String timeSectionInformerKey) throws Exception {
		return (SimulationInformerProvider) getTimeSectionInformer(CLASS_PATH, timeSectionInformerKey);
	}

	public TimeSectionInformer getTimeSectionInformer(String classPath, String timeSectionInformerKey) throws Exception {
		// The cache is checked first. A null key is never stored because of the guard below, so it
		// always falls through to the exception.
		if (hasTimeSectionInformer(timeSectionInformerKey)) {
			return timeSectionInformerMap.get(timeSectionInformerKey);
		}
		if (timeSectionInformerKey != null) {
			// Class.forName, the constructor lookup and newInstance propagate their reflection
			// exceptions, and nothing is cached when they fail. A class that is not a
			// TimeSectionInformer fails at the cast on the next line.
			Class<?> informerClass = Class.forName(classPath + timeSectionInformerKey);
			TimeSectionInformer timeSectionInformer = (TimeSectionInformer) informerClass.getDeclaredConstructor().newInstance();
			timeSectionInformerMap.put(timeSectionInformerKey, timeSectionInformer);
			return timeSectionInformer;
		}
		// Reached only for a null key.
		throw new Exception("No Such Time Section Informer");
	}
	
	private boolean hasTimeSectionInformer(String timeSectionInformerKey) {
		return timeSectionInformerMap.containsKey(timeSectionInformerKey);
	}	
	
}
