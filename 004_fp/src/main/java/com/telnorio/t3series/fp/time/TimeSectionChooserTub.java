/*
 * Keeps one shared registry that maps string keys to TimeSectionSelector instances, filled at
 * construction with four selectors under the constant keys. Callers get the registry from
 * getInstance and look up selectors by key; an unknown key returns null. addTimeSectionChooser
 * replaces any selector already stored under the key. Only getInstance is synchronized; the
 * backing HashMap is not.
 */
package com.telnorio.t3series.fp.time;

import java.util.HashMap;
import java.util.Map;

public class TimeSectionChooserTub {

	public static final String START_EARLIEST_END_EARLIEST = "START_EARLIEST_END_EARLIEST";
	public static final String START_EARLIEST_END_LATEST = "START_EARLIEST_END_LATEST";
	public static final String END_LATEST_START_LATEST = "END_LATEST_START_LATEST";
	public static final String END_LATEST_START_EARLIEST = "END_LATEST_START_EARLIEST";
	
	/**
	 * Created eagerly when the class loads, so getInstance only returns this field.
	 */
	private static final TimeSectionChooserTub tub = new TimeSectionChooserTub();
	
	private final Map<String, TimeSectionSelector> tubMap; 
	
	private TimeSectionChooserTub(){
		tubMap = new HashMap<>();
		tubMap.put(START_EARLIEST_END_EARLIEST, new TimeSectionSelector.StartEarliestEndEarliestTimeSectionSelector());
		tubMap.put(END_LATEST_START_LATEST, new TimeSectionSelector.EndLatestStartLatestTimeSectionSelector());
		tubMap.put(START_EARLIEST_END_LATEST, new TimeSectionSelector.StartEarliestEndLatestTimeSectionSelector());
		tubMap.put(END_LATEST_START_EARLIEST, new TimeSectionSelector.EndLatestStartEarliestTimeSectionSelector());
	}
	
	public static synchronized TimeSectionChooserTub getInstance(){
		return tub;
	}
	
	public TimeSectionSelector getTimeSectionChooser(String key){
		return tubMap.get(key);
	}
	
	public void addTimeSectionChooser(String key, TimeSectionSelector timeSectionSelector){
		tubMap.put(key, timeSectionSelector);
	}
}
