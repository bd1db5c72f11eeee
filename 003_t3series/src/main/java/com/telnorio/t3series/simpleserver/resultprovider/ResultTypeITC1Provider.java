/*
 * Builds an ITC1-type service result from a column list and a table-data list found in the raw
 * result. configure registers pairs of column and table keys, ordered by step and then by the
 * keys. appliable accepts a successful result when any pair is present. getServiceResult uses the
 * first pair, in order, whose two values are both Lists, and returns a failure content when there
 * is none. ResultTypeIMTC1Provider extends this class and reuses its entry type and constants.
 */
package com.telnorio.t3series.simpleserver.resultprovider;

import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.configuration.Configuration;

import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * result type 이 다음과 같을 때 
 *     result-type="ITC1"
 *     column-data="COLUMN" table-data="TABLEDATA"
 * column data 와 table data 를 담은 결과를 생성합니다.
 */
public class ResultTypeITC1Provider 
     implements ServiceResultProviderInterface,
                ServiceResultProviderFactoryInterface {
// ===========================================================================================
// constants
// -------------------------------------------------------------------------------------------
	protected static final Logger logger = LoggerFactory.getLogger(ResultTypeITC1Provider.class);
	
	/**
	 * The element names are also used by ResultTypeIMTC1Provider and ResultTypeITC1SProvider when
	 * they read their parameters.
	 */
	public static final String ELEMENT_PARAMETERS = "parameters";
	public static final String ELEMENT_PARAMETER = "parameter";
	
	protected static final String KEY_COLUMN = "column-data";
	protected static final String KEY_TABLE = "table-data";
	
// ===========================================================================================
// fields
// -------------------------------------------------------------------------------------------
	private final SortedSet<ProviderKeyEntry> providerKeyEntries = new TreeSet<>();
	
// ===========================================================================================
// methods
// -------------------------------------------------------------------------------------------
	// ServiceResultProviderFactoryInterface
	@Override
	public ServiceResultProviderInterface createServiceResultProvider() {
		return new ResultTypeITC1Provider();
	}
	
	// interface methods implementation
	/**
	 * parameters/parameter 설정에서 column-data, table-data, step 을 읽어 등록합니다.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void configure(Map<String, Object> configParams) {
    	List<Object> children = Configuration.ConfigurationMapUtils.children(configParams, ELEMENT_PARAMETERS);
    	
    	for(Object child : children) {
    		List<Object> parameters = Configuration.ConfigurationMapUtils.children(child, ELEMENT_PARAMETER);
    		
    		for(Object parameter : parameters) {
    			String keyTable = Configuration.ConfigurationMapUtils.attribute(parameter, KEY_TABLE);
    			String keyColumn = Configuration.ConfigurationMapUtils.attribute(parameter, KEY_COLUMN);
    			
    			// Both keys are required; a parameter missing either one is ignored.
    			if(!"".equals(keyTable) && !"".equals(keyColumn)) {
    				String stepString = Configuration.ConfigurationMapUtils.attribute(parameter, "step");
    				
    				// The step defaults to 0 when the attribute is absent or not numeric.
    				int step = 0;
    				if(NumberUtils.isNumberString(stepString)) {
    					step = NumberUtils.toInteger(stepString);
    				}
    				
    				ProviderKeyEntry providerKeyEntry = new ProviderKeyEntry(keyColumn, keyTable, step);
    				
    				// Ordering uses step, then the keys, so only a parameter repeating another's
    				// step and keys is dropped by the TreeSet.
    				providerKeyEntries.add(providerKeyEntry);
    			}
    		}
    	}
    }
    
	@Override
    public boolean appliable(Map<String, Object> result, boolean success) {
    	// Returns true at the first entry whose two keys are both in the result. Each entry
    	// checked before it logs a warning.
    	if(success) {
    		for(ProviderKeyEntry each : providerKeyEntries) {
    			if(result.containsKey(each.getColumnKey()) && result.containsKey(each.getTableDataKey())) {
    				return true;
    			}

    			logger.warn("Not found : config columnKey: {} config dataKey: {} result keySet: {}",
	    						each.getColumnKey(),
	    						each.getTableDataKey(),
	    						result.keySet());
    		}
    	}
    	
    	return false;
    }
    
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
    public Map<String, Object> getServiceResult(Map<String, Object> result,
    			                                boolean success,
			                                    String resultCode,
			                                    String resultMessage) {
    	// Presence of the keys is not enough here: both values must also be Lists before they are
    	// passed on.
    	for(ProviderKeyEntry each : providerKeyEntries) {
    		if(result.containsKey(each.getColumnKey()) && result.containsKey(each.getTableDataKey())
    				&& result.get(each.getColumnKey()) instanceof List
    				&& result.get(each.getTableDataKey()) instanceof List) {
    			return ServiceResultContentOperator.createITC1TypeContent(success, resultCode, resultMessage,
    				                                                  (List) result.get(each.getColumnKey()),
    				                                                  (List) result.get(each.getTableDataKey()));
    		}
    		
    		// Logged for every entry that is skipped, whether its keys are missing or its values
    		// are not Lists.
    		logger.warn("column or table data is not List");
    	}
    	
    	// Reached when no entry qualified, including when nothing was configured.
    	return ServiceResultContentOperator.createITypeContent(false, "RESULT_CODE_FAIL", "cannot make find columns or table data");
    }
    
// ===========================================================================================
// inner classes
// -------------------------------------------------------------------------------------------
	static class ProviderKeyEntry implements Comparable<ProviderKeyEntry> {
		private final String columnKey;
		private final String tableDataKey;
		private final int step;
		
		public ProviderKeyEntry(String columnKey, String tableDataKey, int step) {
			this.columnKey = columnKey;
			this.tableDataKey = tableDataKey;
			this.step = step;
		}
		
		@Override
		public int compareTo(ProviderKeyEntry o) {
			// Step decides the order; the keys set apart parameters that share a step.
			int result = Integer.compare(step, o.step);
			// compareTo returns 0 only for an equal step and equal keys, and that is the only case
			// in which TreeSet.add keeps the earlier entry.
			if (result == 0) result = columnKey.compareTo(o.columnKey);
			return result != 0 ? result : tableDataKey.compareTo(o.tableDataKey);
		}
		
		public String getColumnKey() {
			return columnKey;
		}
		
		public String getTableDataKey() {
			return tableDataKey;
		}
	}
}
