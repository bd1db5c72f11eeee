/*
 * Combines the column and table-data result of its parent with the IM map data. configure keeps
 * only parameters that give both column and table keys and also a map key or data keys, and stores
 * them in this class's own step-ordered set. appliable and getServiceResult read that set instead
 * of the parent's. A result qualifies when an entry finds its column and table keys plus its map
 * data.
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

/**
 * result type 이 다음과 같을 때 
 *     result-type="IMTC1"
 *     column-data="COLUMN" table-data="TABLEDATA"
 *     map-key="MODELDATA"
 * column data, table data 와 함께 map data 를 담은 결과를 생성합니다.
 * map-key 대신 data-keys 로 지정한 값들을 map data 로 모을 수도 있습니다.
 */
public class ResultTypeIMTC1Provider extends ResultTypeITC1Provider {
// ===========================================================================================
// fields
// -------------------------------------------------------------------------------------------
	private final SortedSet<IMTCProviderKeyEntry> providerKeyEntries = new TreeSet<>();
	
// ===========================================================================================
// methods
// -------------------------------------------------------------------------------------------
	@Override
	public ServiceResultProviderInterface createServiceResultProvider() {
		// Returns an unconfigured instance of this subclass, so the parent's factory method is not
		// used.
		return new ResultTypeIMTC1Provider();
	}
	
	@SuppressWarnings("unchecked")
    @Override
	public void configure(Map<String, Object> configParams) {
		List<Object> children = Configuration.ConfigurationMapUtils.children(configParams, ResultTypeITC1Provider.ELEMENT_PARAMETERS);
    	
    	for(Object child : children) {
    		List<Object> parameters = Configuration.ConfigurationMapUtils.children(child, ResultTypeITC1Provider.ELEMENT_PARAMETER);
    		
    		for(Object parameter : parameters) {
    			String keyTable = Configuration.ConfigurationMapUtils.attribute(parameter, KEY_TABLE);
    			String keyColumn = Configuration.ConfigurationMapUtils.attribute(parameter, KEY_COLUMN);
    			
    			// Both table-data and column-data must be non-empty, and then at least one of
    			// map-key or data-keys.
    			if(!"".equals(keyTable) && !"".equals(keyColumn)) {
    				
    				String keyMap = Configuration.ConfigurationMapUtils.attribute(parameter, ResultTypeIMProvider.KEY_MAP);
	    			String keysData = Configuration.ConfigurationMapUtils.attribute(parameter, ResultTypeIMProvider.KEYS_DATA);
	    			
	    			if(!"".equals(keyMap) || !"".equals(keysData)) {
	    				String stepString = Configuration.ConfigurationMapUtils.attribute(parameter, "step");
	    				
	    				int step = 0;
	    				if(NumberUtils.isNumberString(stepString)) {
	    					step = NumberUtils.toInteger(stepString);
	    				}
	    				
	    				// Ordering comes from the parent entry's compareTo: step, then column key,
	    				// then table key. Two parameters that agree on all three are treated as
	    				// one by the TreeSet, even when their map keys differ.
	    				IMTCProviderKeyEntry providerKeyEntry = new IMTCProviderKeyEntry(keyColumn, keyTable, step, keyMap, keysData);
	    				
	    				providerKeyEntries.add(providerKeyEntry);
	    			}
    			}
    		}
    	}
	}
	
	@Override
    public boolean appliable(Map<String, Object> result, boolean success) {
    	// A null result or an unsuccessful one is never accepted.
    	if(success && result != null) {
    		for(IMTCProviderKeyEntry each : providerKeyEntries) {
    			if(!result.containsKey(each.getColumnKey())) {
    				continue;
    			}
    			if(!result.containsKey(each.getTableDataKey())) {
    				continue;
    			}
    			if(result.containsKey(each.getMapKey())) {
    				return true;
    			}
    			if(each.existAllDataKeys(result)) {
    				return true;
    			}
    		}
    		
    		return false;
    	}
    	
    	return false;
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public Map<String, Object> getServiceResult(Map<String, Object> result,
    			                                boolean success,
			                                    String resultCode,
			                                    String resultMessage) {
    	// columns and tableData are overwritten by each entry that has both keys. If no entry's
    	// map data matches, they come from the last such entry and mapData stays empty.
    	List<Object> columns = null;
    	List<List<Object>> tableData = null;
    	Map<String, Object> mapData = new HashMap<String, Object>();
    	
    	for(IMTCProviderKeyEntry each : providerKeyEntries) {
    		if(!result.containsKey(each.getColumnKey())) {
				continue;
			}
			if(!result.containsKey(each.getTableDataKey())) {
				continue;
			}
			
			columns = (List<Object>) result.get(each.getColumnKey());
			tableData = (List<List<Object>>) result.get(each.getTableDataKey());
			
			if(result.containsKey(each.getMapKey())) {
				mapData = (Map<String, Object>) result.get(each.getMapKey());
				break;
			}
			if(each.existAllDataKeys(result)) {
				for(String eachDataKey : each.getDataKeys()) {
	    			mapData.put(eachDataKey, result.get(eachDataKey));
	    		}
				
				break;
			}
    	}
    	
    	// If no entry had both the column and table keys, a failure I-type content is returned
    	// instead.
    	if(columns != null && tableData != null) {
    		return ServiceResultContentOperator.createIMTC1TypeContent(success, resultCode, resultMessage, mapData, columns, tableData);
    	}
    	
    	return ServiceResultContentOperator.createITypeContent(false, "RESULT_CODE_FAIL", "cannot make find columns or table data");
    }
    
// ===========================================================================================
// inner classes
// -------------------------------------------------------------------------------------------
	static class IMTCProviderKeyEntry extends ResultTypeITC1Provider.ProviderKeyEntry {
		private final String mapKey;
		private final String[] dataKeys;
		
		public IMTCProviderKeyEntry(String columnKey, String tableDataKey, int step, String mapKey, String dataKeys) {
			super(columnKey, tableDataKey, step);
			
			this.mapKey = mapKey;
			// Null when data-keys is empty, so existAllDataKeys returns false for this entry.
			this.dataKeys = !"".equals(dataKeys) ? StringUtils.toArray(dataKeys, ",") : null;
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
