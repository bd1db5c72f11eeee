/*
 * Writes each non-empty table of a map to a file named after the key plus ".csv", inside a
 * directory taken from FILE_PATH. initialize creates that directory if it is missing, and any
 * existing file is deleted and recreated before it is written.
 */
package com.telnorio.t3series.framework.test;

import com.telnorio.t3series.util.configuration.InitializationException;
import com.telnorio.t3series.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSVFileDataWriter implements DataWriter {

	private Logger logger = LoggerFactory.getLogger(CSVFileDataWriter.class);

	private final static String FILE_PATH = "FILE_PATH";

	private final static String DELIMITER = ",";

	private String path;

	private Map<String, String> parameter;

	public CSVFileDataWriter(Map<String, String> parameter) {
		this.parameter = parameter;
	}

	@Override
	public void initialize() throws InitializationException {
		// As in the reader, FILE_PATH is required; otherwise new File(null) throws.
		if (parameter.containsKey(FILE_PATH)) {
			path = parameter.get(FILE_PATH);
		}

		File file = new File(path);
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}

	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean writeData(Map<String, List<Object[]>> data) {
		logger.info("Save Results.");
		// The result turns false if any file cannot be created, but the remaining tables are still
		// written.
		boolean result = true;

		for (Map.Entry<String, List<Object[]>> entry : data.entrySet()) {
			String key = entry.getKey();
			List<Object[]> value = entry.getValue();

			if (value.isEmpty()) {
				continue;
			}

			File file = makeFile(key);
			if (file == null) {
				logger.error("Could not create file for {}.csv", key);
				result = false;
				continue;
			}

			FileUtil.writeData(file, value, DELIMITER);
			logger.info("Saving... {}.csv", key);
		}
		
		return result;
	}

	/**
	 * Deletes an existing file first so no old rows remain. On IOException it returns null, which
	 * writeData logs and counts as a failure.
	 */
	private File makeFile(String name) {
		try {
			File file = null;
			file = new File(path, name + ".csv");
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();

			return file;
		} catch (IOException e) {
			e.printStackTrace();

			return null;
		}
	}

}
