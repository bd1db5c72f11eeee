/*
 * Builds an ITC1S-type result that holds several named pairs of column and table data. configure
 * registers one entry per parameter with a name, a column key and a table key. Each key may be a
 * path written as key1||key2 that leads through nested Maps. appliable requires every entry to
 * find at least one segment of each path at the top level of the result. getServiceResult then
 * follows each full path with extract and collects the pairs under their names. The names list and
 * the map of pairs are passed to the content builder.
 */
package com.telnorio.t3series.simpleserver.resultprovider;

import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.util.configuration.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * column data => table 의 header, table data => table 의 rows 라 하면
 * 여러 개의 column/table data 쌍을 name 별로 찾아 처리하는 객체.
 * column-data, table-data 는 key1||key2 처럼 지정하면 중첩된 Map 을 따라 찾습니다.
 * 출력 결과는 다음과 같이 생성합니다.
 *      [names] :                      // column과 tabledata set의 Key값
 *      name1 : {
 *          COLUMNS_1 : [head, col1, col2, ...]
 *          TABLEDATA : [[row1, row1_1],
 *                       [row2, row2_2]
 *                       ...]
 *      },
 *      name2 : { ... }
 */
public class ResultTypeITC1SProvider 
     implements ServiceResultProviderInterface,
                ServiceResultProviderFactoryInterface {
// =============================================================================================
// constants
// ---------------------------------------------------------------------------------------------
	protected static final Logger logger = LoggerFactory.getLogger(ResultTypeITC1SProvider.class);
	
	protected static final String KEY_COLUMN = "column-data";
	protected static final String KEY_TABLE = "table-data";
	/**
	 * Each name becomes the key of its pair in the output map and an element of the names list.
	 */
	protected static final String KEY_NAME = "name";
	
// =============================================================================================
// fields
// ---------------------------------------------------------------------------------------------
	private final Set<ProviderKeyEntry> providerKeyEntries = new HashSet<ProviderKeyEntry>();
	
// =============================================================================================
// methods
// ---------------------------------------------------------------------------------------------
	// ServiceResultProviderFactoryInterface
	@Override
	public ServiceResultProviderInterface createServiceResultProvider() {
		// Returns a provider with no entries, so configure must be called before use.
		return new ResultTypeITC1SProvider();
	}
	
	// interface methods implementation
	/**
	 * parameters/parameter 설정에서 name, column-data, table-data 를 읽어 등록합니다.
	 */
	@SuppressWarnings("unchecked")
	@Override
    public void configure(Map<String, Object> configParams) {
		List<Object> children = Configuration.ConfigurationMapUtils.children(configParams, ResultTypeITC1Provider.ELEMENT_PARAMETERS);
    	
    	for(Object child : children) {
    		List<Object> parameterList = Configuration.ConfigurationMapUtils.children(child, ResultTypeITC1Provider.ELEMENT_PARAMETER);
    		
    		for(Object eachParameter : parameterList) {
    			String keyTable = Configuration.ConfigurationMapUtils.attribute(eachParameter, KEY_TABLE);
    			String keyColumn = Configuration.ConfigurationMapUtils.attribute(eachParameter, KEY_COLUMN);
    			
    			if(!"".equals(keyTable) && !"".equals(keyColumn)) {
    				String name = Configuration.ConfigurationMapUtils.attribute(eachParameter, KEY_NAME);
    				
    				ProviderKeyEntry providerKeyEntry = new ProviderKeyEntry(name, keyColumn, keyTable);
    				
    				providerKeyEntries.add(providerKeyEntry);
    			}
    		}
    	}
    }
    
    /**
     * True when the collection holds any one of the targets. For a path such as DATA||COLS, a
     * top-level key DATA is enough.
     */
    private boolean containsAny(Collection<?>  collection, String[] targets) {
    	for(String each : targets) {
    		if(collection.contains(each)) {
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    @Override
    public boolean appliable(Map<String, Object> result, boolean success) {
    	// Every entry must pass, and the first failure logs a warning and returns false. With no
    	// entries configured, any successful result is accepted.
    	if(success) {
    		Set<String> resultKeySet = result.keySet();
    		for(ProviderKeyEntry each : providerKeyEntries) {
    			if(!containsAny(resultKeySet, each.getColumnKeys()) ||
    				!containsAny(resultKeySet, each.getTableDataKeys())) {
					logger.warn("cannot find columnKey ({}) or tableDataKey({}) into Result",
								each.getColumnKey(), each.getTableDataKey());
					
					return false;
				}
    		}
    		return true;
    	}
    	return false;
    }
    
    @Override
    public Map<String, Object> getServiceResult(Map<String, Object> result,
    			                                boolean success,
			                                    String resultCode,
			                                    String resultMessage) {
    	Map<String, Object> columnNTableDataMap = new HashMap<>();
    	List<String> names = new ArrayList<>();
    	for(ProviderKeyEntry each : providerKeyEntries) {
    		String name = each.getName();
    		
    		String[] columnKeys = each.getColumnKeys();
    		Object columnDataObj = extract(result, columnKeys, 0);
    		
    		String[] tableDataKeys = each.getTableDataKeys();
    		Object tableDataObj = extract(result, tableDataKeys, 0);

    		// An entry whose path does not resolve is skipped with a warning, so the other entries
    		// can still produce output.
    		if(columnDataObj == null || tableDataObj == null) {
    			logger.warn("cannot find columnData or tableData by columnKey - {} : tableKey - {}", Arrays.toString(columnKeys), Arrays.toString(tableDataKeys));
    			continue;
    		}
    		
    		Map<String, Object> eachDataSet = new HashMap<>();
    		// The pair is stored under COLUMNS_1 and TABLEDATA, matching the layout in the class
    		// comment.
    		eachDataSet.put("COLUMNS_1", columnDataObj);
			eachDataSet.put("TABLEDATA", tableDataObj);
			columnNTableDataMap.put(name, eachDataSet);
			
    		names.add(name);
    	}
    	// Fails when no entry resolved both of its paths, which also covers the case of no
    	// entries.
    	if(names.isEmpty() || columnNTableDataMap.isEmpty()) {
    		return ServiceResultContentOperator.createITypeContent(false, "RESULT_CODE_FAIL", "cannot make find columns or table data");
    	}
    	
    	return ServiceResultContentOperator.createITC1STypeContent(success, resultCode, resultMessage,
    			                                                   names, columnNTableDataMap);
    }
    
    // follows nested Maps along the keys; the value of the last key is returned
    @SuppressWarnings("unchecked")
    private Object extract(Map<String, Object> result, String[] columnKeys, int i) {
    	// Resolves one path segment at a time. For keys DATA and COLS, result.get("DATA") must be
    	// a Map, and that Map's COLS value is returned. It returns null when a segment is missing,
    	// a middle value is not a Map, or the index passes the end.
    	int lastIdx = columnKeys.length - 1;
    	if(lastIdx < i) {
    		return null;
    	}
    	
    	String key = columnKeys[i];
    	Object object = result.get(key);
    	if(object == null) {
    		return null;
    	}
    	
    	if(lastIdx == i) {
    		return object;
    	} else {
    		if(!(object instanceof Map)) {
    			return null;
    		}
    		// The pre-increment passes the next index into the nested Map.
    		return extract((Map<String, Object>) object, columnKeys, ++i);
    	}
    }
    
// =============================================================================================
// inner classes
// ---------------------------------------------------------------------------------------------
	static class ProviderKeyEntry {
		/**
		 * A regular expression for a literal double bar, because split treats its argument as a
		 * regex.
		 */
		private static final String KEY_DELIMITER = "\\|\\|";
		private final String columnKey;
		private final String tableDataKey;
		private final String[] columnKeys;
		private final String[] tableDataKeys;
		private final String name;
		
		public ProviderKeyEntry(String name, String columnKey, String tableDataKey) {
			// The values are trimmed before splitting, so spaces around the whole key are ignored;
			// spaces around the || separator stay part of the segments.
			this.columnKey = columnKey.trim();
			this.tableDataKey = tableDataKey.trim();
			this.name = name.trim();
			
			this.columnKeys = this.columnKey.split(KEY_DELIMITER);
			this.tableDataKeys = this.tableDataKey.split(KEY_DELIMITER);
		}
		
		public String getColumnKey() {
			return columnKey;
		}
		
		public String getTableDataKey() {
			return tableDataKey;
		}
		
		public String[] getColumnKeys() {
			return this.columnKeys;
		}
		
		public String[] getTableDataKeys() {
			return this.tableDataKeys;
		}
		
		public String getName() {
			return this.name;
		}
	}
	
}
