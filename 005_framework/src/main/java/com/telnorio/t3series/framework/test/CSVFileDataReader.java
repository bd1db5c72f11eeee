/*
 * Reads every file under a directory tree from FILE_PATH into a map keyed by file name without
 * extension, one list of delimited rows per file. initialize and dispose do nothing.
 */
package com.telnorio.t3series.framework.test;

import com.telnorio.t3series.util.configuration.InitializationException;
import com.telnorio.t3series.util.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSVFileDataReader implements DataReader {

	private final static String FILE_PATH = "FILE_PATH";
	
	private final static String DELIMITER = ",";
	
	private Map<String, String> parameter;
	
	public CSVFileDataReader(Map<String, String> parameter) {
		this.parameter = parameter;
	}
	
	@Override
	public void initialize() throws InitializationException {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, List<Object[]>> readData(List<String> targetTables) throws Exception {
		// Without FILE_PATH the path stays null and new File(null) throws NullPointerException, so
		// the parameter is required.
		String path = null;
		if (parameter.containsKey(FILE_PATH)) {
			path = parameter.get(FILE_PATH);
		}
		File filePath = new File(path);
		
		if (!filePath.exists()) {
			// A missing root gives an empty map, not an error.
			return Collections.emptyMap();
		}
		
		Collection<File> files = FileUtils.listFiles(filePath, Integer.MAX_VALUE, new FileFilter() {
			
			@Override
			public boolean accept(File pathname) {
				// Only files are kept; directories are left out of the result.
				if (pathname.isDirectory()) {
					return false;
				}
				return true;
			}
		});
		
		Map<String, List<Object[]>> data = new HashMap<>();
		for (File file : files) {
			// For example, "ORDERS.csv" gives the key "ORDERS"; a name with no dot makes
			// lastIndexOf return -1 and substring throw.
			String key = file.getName().substring(0, file.getName().lastIndexOf("."));
			// A null target list reads all files; otherwise files whose key is not listed are
			// skipped.
			if (targetTables != null && !targetTables.contains(key)) {
				continue;
			}
			
			List<Object[]> value = FileUtils.readData(file, DELIMITER);
			// Files with no rows are left out, so callers see them as absent tables.
			if (value.isEmpty()) {
				continue;
			}
			
			data.put(key, value);
		}
		
		return data;
	}

}
