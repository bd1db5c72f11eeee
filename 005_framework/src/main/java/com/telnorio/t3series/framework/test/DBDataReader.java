/*
 * Reads the rows of one result version for each requested table through a JdbcDataHandler.
 * initialize chooses the version, sets the database type in the caller's own parameter map and
 * starts the handler. readData runs one SELECT per key, and dispose shuts the handler down.
 */
package com.telnorio.t3series.framework.test;

import com.telnorio.t3series.data.DataHandler;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.data.RDBMSType;
import com.telnorio.t3series.util.configuration.InitializationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBDataReader implements DataReader {

	private final String QUERY_SELECT_DATA = "SELECT * FROM %s WHERE VERSION_ID = %s";
	private final String QUERY_SELECT_MIN_VERSION = "(SELECT MIN(VERSION_ID) FROM RESULT_VERSION)";
	private final String VERSION_ID = "VERSION_ID";

	private DataHandler dataHandler;

	private Map<String, String> parameter;

	private String versionId;

	public DBDataReader(Map<String, String> parameter) {
		this.parameter = parameter;
	}

	@Override
	public void initialize() throws InitializationException {
		try {
			this.versionId = this.parameter.get(VERSION_ID);
			// A missing or empty version becomes a subquery, so the filter is VERSION_ID = (SELECT
			// MIN(VERSION_ID) FROM RESULT_VERSION).
			if (this.versionId == null || this.versionId.length() < 1) {
				this.versionId = QUERY_SELECT_MIN_VERSION;
			}
			
			// This put changes the map the caller passed in, so the caller also sees the type as
			// H2_2.
			this.parameter.put("datasource.type", RDBMSType.H2_2.name());
			Class<?> dhClass = Class.forName(JdbcDataHandler.class.getName());
			dataHandler = (DataHandler) dhClass.newInstance();
			dataHandler.initialize(parameter);
		} catch (Exception e) {
			throw new InitializationException(e);
		}

	}

	@Override
	public Map<String, List<Object[]>> readData(List<String> keyList) throws Exception {
		Map<String, List<Object[]>> results = new HashMap<String, List<Object[]>>();
		// keyList must not be null here, unlike in CSVFileDataReader.
		for (String key : keyList) {
			// The key and version are pasted into the SQL unquoted; for example, ORDERS and 3 give
			// "SELECT * FROM ORDERS WHERE VERSION_ID = 3".
			String selectQuery = String.format(QUERY_SELECT_DATA, key, this.versionId);
			List<Object[]> resultData = dataHandler.getData(selectQuery);
			// Tables with no rows for the version are left out of the result.
			if (!resultData.isEmpty()) {
				results.put(key, resultData);
			}
		}
		return results;
	}

	@Override
	public void dispose() {
		// This needs initialize to have succeeded, or dataHandler is still null.
		dataHandler.shutdownDataHandler();
	}

}
