/*
 * Keeps registered test items and runs them. For each item the actual reader is initialized first
 * and then the expected one, the tester compares them, and the expected reader is disposed before
 * the actual one. Nested finally blocks make sure each reader that was initialized is disposed
 * even when the comparison throws. Only non-empty result maps are collected.
 */
package com.telnorio.t3series.framework.test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestRunner {

	/**
	 * TestItem does not override equals, so each registration is a separate entry, and the run
	 * order is unspecified.
	 */
	private Set<TestItem> testItems = new HashSet<TestItem>();

	public void register(DataReader expectedReader, DataReader actualReader, TableDataTester tester) {
		TestItem item = new TestItem(expectedReader, actualReader, tester);
		testItems.add(item);
	}

	public List<Map<String, String>> run() throws Exception {
		List<Map<String, String>> testResults = new ArrayList<Map<String, String>>();
		for (TestItem item : testItems) {
			DataReader expectedReader = item.getExpectedReader();
			DataReader actualReader = item.getActualReader();
			TableDataTester tester = item.getDataTester();

			// If this initialize throws, nothing is disposed and the remaining items are not run.
			actualReader.initialize();
			try {
				expectedReader.initialize();
				try {
					Map<String,String> resultMap = tester.testEquals(expectedReader, actualReader);
					if(!resultMap.isEmpty()) {
						testResults.add(resultMap);
					}
				} finally {
					expectedReader.dispose();
				}
			} finally {
				actualReader.dispose();
			}
		}
		
		// An empty list means every item passed.
		return testResults;
	}

	private static class TestItem {

		private DataReader expectedLoader;
		private DataReader actualLoader;
		private TableDataTester dataTester;

		public TestItem(DataReader expectedReader, DataReader actualReader, TableDataTester dataTester) {
			this.expectedLoader = expectedReader;
			this.actualLoader = actualReader;
			this.dataTester = dataTester;
		}

		public DataReader getExpectedReader() {
			return expectedLoader;
		}

		public DataReader getActualReader() {
			return actualLoader;
		}

		public TableDataTester getDataTester() {
			return dataTester;
		}
	}
}
