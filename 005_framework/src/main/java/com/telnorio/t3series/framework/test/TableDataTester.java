/*
 * Compares the tables of an expected and an actual DataReader with an EqualityTester, one table at
 * a time, and reports the first mismatch. Table keys come only from the expected reader, so a
 * table that only the actual reader returns is never checked.
 */
package com.telnorio.t3series.framework.test;

import com.telnorio.t3series.util.compare.EqualityTestResult;
import com.telnorio.t3series.util.compare.EqualityTester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableDataTester {
	
	/**
	 * The current table name is given to the tester under this key, in one params map that each
	 * iteration overwrites.
	 */
	public final static String PARAM_KEY = "TABLE_KEY";
	
	private EqualityTester equalityTester;
	private List<String> testTargetKeyList;
	
	/**
	 * Without a target list, null is passed to readData, which CSVFileDataReader treats as all
	 * files.
	 */
	public TableDataTester(EqualityTester equalityTester) {
		this.equalityTester = equalityTester;
	}
	
	public TableDataTester(EqualityTester equalityTester, List<String> testTargetKeyList) {
		this.testTargetKeyList = testTargetKeyList;
		this.equalityTester = equalityTester;
	}
	
	public Map<String,String> testEquals(DataReader expectedReader, DataReader actualReader) {
		Map<String, String> resultMap = new HashMap<String, String>();
		try {			
			Map<String, List<Object[]>> expectedMap = expectedReader.readData(testTargetKeyList);
			Map<String, List<Object[]>> actualMap = actualReader.readData(testTargetKeyList);
			
			String key;
			List<Object[]> expectedData;
			List<Object[]> actualData;
			
			Map<String, Object> params = new HashMap<String, Object>();
			
			for(Map.Entry<String, List<Object[]>> entry : expectedMap.entrySet()) {
				key = entry.getKey();
				expectedData = entry.getValue();
				// If the actual reader has no such table, the tester gets null as the actual data.
				actualData = actualMap.get(key);
				
				params.put(PARAM_KEY, key);
				EqualityTestResult testResult = equalityTester.testEquality(expectedData, actualData, params);
				
				if(!testResult.isEquals()) {
					// The method returns at the first mismatch, so the map holds at most one
					// entry, the tester's result text.
					resultMap.put(key, testResult.toString());
					return resultMap;
				}
			}
			
		} catch (Exception e) {
			// On an exception, the stack trace is printed and the exception is rethrown.
			e.printStackTrace();
			// Checked exceptions are wrapped so the method needs no throws clause.
			throw new RuntimeException(e);
		}
		return resultMap;
	}	

}
