/*
 * Builds a TestRunner that compares two tables through one TableDataTester, differing only in
 * where each side is read from: a database, the engine bridge or CSV files.
 */
package com.telnorio.t3series.framework.test;

import com.telnorio.t3series.util.compare.EqualityTester;

import java.util.List;
import java.util.Map;

public class TestRunnerFactory {
	
	/**
	 * The first reader loads rows from a database described by the parameter map, while the engine
	 * bridge itself serves as the second reader; the comparison is limited by testTargetKeyList.
	 */
	public static TestRunner createTestRunnerMemory(Map<String, String> parameter, EngineBridge engineBridge, EqualityTester equalityTester, List<String> testTargetKeyList) {
		TestRunner testRunner = new TestRunner();
		
		DataReader taskInstanceReader = new DBDataReader(parameter);
		DataReader taskDependencyReader = engineBridge;
		TableDataTester taskInstanceTester = new TableDataTester(equalityTester, testTargetKeyList);
		
		// Passes the database reader and the bridge in the same positions the other factories use
		// for their expected and actual readers.
		testRunner.register(taskInstanceReader, taskDependencyReader, taskInstanceTester);
		return testRunner;
	}
	
	public static TestRunner createTestRunnerDB(Map<String, String> expectedParameter,
											Map<String, String> actualParameter,
											EqualityTester equalityTester, List<String> testTargetKeyList) {
		TestRunner testRunner = new TestRunner();
		
		DataReader expectedReader = new DBDataReader(expectedParameter);
		DataReader actualReader = new DBDataReader(actualParameter);
		TableDataTester taskInstanceTester = new TableDataTester(equalityTester, testTargetKeyList);

		testRunner.register(expectedReader, actualReader, taskInstanceTester);
		return testRunner;
	}
	
	/**
	 * Unlike the database variants, the tester here gets no key list, so only the equality tester
	 * configures the comparison.
	 */
	public static TestRunner createTestRunnerFile(Map<String, String> expectedParameter,
											Map<String, String> actualParameter,
											EqualityTester equalityTester) {
		TestRunner testRunner = new TestRunner();
		
		DataReader expectedReader = new CSVFileDataReader(expectedParameter);
		DataReader actualReader = new CSVFileDataReader(actualParameter);
		TableDataTester taskInstanceTester = new TableDataTester(equalityTester);

		testRunner.register(expectedReader, actualReader, taskInstanceTester);
		return testRunner;
	}
}
