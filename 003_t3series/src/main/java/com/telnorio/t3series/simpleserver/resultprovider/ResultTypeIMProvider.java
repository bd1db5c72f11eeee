/*
 * Builds an IM-type service result whose map data comes from the raw result. configure registers
 * entries that name either one map key or a comma-separated list of data keys, ordered by step.
 * appliable accepts a successful result when any entry finds its keys. getServiceResult takes the
 * first matching entry in step order, uses that map or collects those values, and wraps the map
 * with the result code and message. The same class also acts as its own factory.
 */
package com.telnorio.t3series.simpleserver.resultprovider;

import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.StringUtils;
import com.telnorio.t3series.util.configuration.Configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

public class ResultTypeIMProvider 
     implements ServiceResultProviderInterface,
                ServiceResultProviderFactoryInterface {
	public static final String ELEMENT_PARAMETERS = "parameters";
	public static final String ELEMENT_PARAMETER = "parameter";
	
	/**
	 * The attribute names here are also read by ResultTypeIMTC1Provider when it configures its
	 * entries.
	 */
	public static final String KEY_MAP = "map-key";
	public static final String KEYS_DATA = "data-keys";
	
// =============================================================================================
// fields
// ---------------------------------------------------------------------------------------------
	private final SortedSet<ProviderKeyEntry> providerKeyEntries = new TreeSet<ProviderKeyEntry>();
	
// =============================================================================================
// methods
// ---------------------------------------------------------------------------------------------
	// ServiceResultProviderFactoryInterface
	@Override
	public ServiceResultProviderInterface createServiceResultProvider() {
		// The new instance has no entries, so configure must be called on it before it can match
		// anything.
		return new ResultTypeIMProvider();
	}
	
	// interface methods implementation
	/**
	 * parameters/parameter 설정에서 map-key, data-keys, step 을 읽어 등록합니다.
	 */
    @SuppressWarnings("unchecked")
	@Override
	public void configure(Map<String, Object> configParams) {
    	List<Object> children = Configuration.ConfigurationMapUtils.children(configParams, ELEMENT_PARAMETERS);
    	
    	for(Object child : children) {
    		List<Object> parameters = Configuration.ConfigurationMapUtils.children(child, ELEMENT_PARAMETER);
    		
    		for(Object parameter : parameters) {
    			String keyMap = Configuration.ConfigurationMapUtils.attribute(parameter, KEY_MAP);
    			String keysData = Configuration.ConfigurationMapUtils.attribute(parameter, KEYS_DATA);
    			
    			// A parameter is registered when at least one of map-key or data-keys is
    			// non-empty. An entry with only data-keys keeps an empty map key.
    			if(!"".equals(keyMap) || !"".equals(keysData)) {
    				String stepString = Configuration.ConfigurationMapUtils.attribute(parameter, "step");
    				
    				// The step defaults to 0 when the attribute is missing or not numeric.
    				int step = 0;
    				if(NumberUtils.isNumberString(stepString)) {
    					step = NumberUtils.toInteger(stepString);
    				}
    				
    				ProviderKeyEntry providerKeyEntry = new ProviderKeyEntry(keyMap, keysData, step);
    				
    				// The set orders entries by step, and entries with the same step keep the
    				// order in which they were configured.
    				providerKeyEntries.add(providerKeyEntry);
    			}
    		}
    	}
    }
    
    @SuppressWarnings("unchecked")
	@Override
	public boolean appliable(Map<String, Object> result, boolean success) {
    	// Results that did not succeed are never accepted. Otherwise the first entry, in step
    	// order, with its map key present or all of its data keys present decides.
    	if(success) {
    		for(ProviderKeyEntry each : providerKeyEntries) {
    			if(result.containsKey(each.getMapKey())) {
    				return true;
    			}
    			
    			if(each.existAllDataKeys(result)) {
    				return true;
    			}
    		}
    	}
    	
    	return false;
    }
    
    /**
     * map-key 에 해당하는 Map 을 그대로 쓰거나, data-keys 의 값들을 모아 IM 형식의 결과를 만듭니다.
     */
    @SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getServiceResult(Map<String, Object> result,
    			                                boolean success,
			                                    String resultCode, 
			                                    String resultMessage) {
    	// Stays empty when no entry matches, so the content is still created, with an empty map.
    	Map<String, Object> mapData = new HashMap<String, Object>();
    	
    	for(ProviderKeyEntry each : providerKeyEntries) {
	    	if(result.containsKey(each.getMapKey())) {
		    	// Within an entry, the map key wins over the data keys, and the map found in the
		    	// result is passed on as it is.
		    	mapData = (Map<String, Object>) result.get(each.getMapKey());
		    	
		    	break;
	    	} else if(each.existAllDataKeys(result)) {
	    		// For example, data-keys "A,B" produce a map of A and B with their values from the
	    		// result.
	    		for(String eachDataKey : each.getDataKeys()) {
	    			mapData.put(eachDataKey, result.get(eachDataKey));
	    		}
	    		
	    		break;
	    	}
    	}
    	
    	return ServiceResultContentOperator.createIMTypeContent(success, resultCode, resultMessage, mapData);
    }
    
// =============================================================================================
// inner classes
// ---------------------------------------------------------------------------------------------
	static class ProviderKeyEntry implements Comparable<ProviderKeyEntry> {
		/**
		 * Shared by every entry in every provider instance. The numbers only need to increase in
		 * creation order for the tie-break in compareTo.
		 */
		private static final AtomicLong SEQUENCE = new AtomicLong();
		
		private final long sequence = SEQUENCE.getAndIncrement();
		private final String mapKey;
		private final String[] dataKeys;
		private final int step;
		
		public ProviderKeyEntry(String mapKey, String dataKeys, int step) {
			this.mapKey = mapKey;
			// Null when data-keys is empty, which makes existAllDataKeys return false.
			this.dataKeys = !"".equals(dataKeys) ? StringUtils.toArray(dataKeys, ",") : null;
			this.step = step;
		}
		
		@Override
		public int compareTo(ProviderKeyEntry o) {
			// Step decides ordering; creation order breaks ties so no entry is dropped.
			int byStep = Integer.compare(step, o.step);
			// Two distinct entries never compare as equal, so the TreeSet keeps every configured
			// parameter, even ones with the same step.
			return byStep != 0 ? byStep : Long.compare(sequence, o.sequence);
		}
		
		public boolean existAllDataKeys(Map<String, Object> target) {
			if(getDataKeys() == null) {
				return false;
			}
			
			for(String eachDataKey : getDataKeys()) {
				if(!target.containsKey(eachDataKey)) {
					return false;
				}
			}
			
			return true;
		}
		
		public String getMapKey() {
			return mapKey;
		}
		
		public String[] getDataKeys() {
			return this.dataKeys;
		}
	}
}
