/*
 * Writes table rows into a database through a JdbcDataHandler, using the SQL statement
 * saveItemInfos holds for each table. initialize copies url, type, user and password from the
 * datasource parameters into a new map with a fixed id and handler class, adjusting the URL to the
 * database type first. writeData stops at the first failure.
 */
package com.telnorio.t3series.framework.test;

import com.telnorio.t3series.data.DataHandler;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.util.configuration.InitializationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBDataWriter implements DataWriter {

	private Logger logger = LoggerFactory.getLogger(DBDataWriter.class);

	private DataHandler dataHandler;
	private Map<String, String> parameter;
	/**
	 * Maps a table key to the SQL statement passed with that table's rows to setData; tables with
	 * no entry are skipped silently.
	 */
	private Map<String, String> saveItemInfos;

	public DBDataWriter(Map<String, String> parameter, Map<String, String> saveItemInfos) {
		this.parameter = parameter;
		this.saveItemInfos = saveItemInfos;
	}

	@Override
	public void initialize() throws InitializationException {
		try {
			String url = parameter.get("datasource.url");
			String rdbmsName = parameter.get("datasource.type");
			String user = parameter.get("datasource.user");
			String password = parameter.get("datasource.password");

			url = validateUrl(rdbmsName, url);

			Map<String, String> params = new HashMap<>();
			params.put("datasource.id", "DATA_HANDLER");
			params.put("datasource.type", rdbmsName);
			params.put("datasource.class", JdbcDataHandler.class.getName());
			params.put("datasource.url", url);
			params.put("datasource.user", user);
			params.put("datasource.password", password);

			String dhClassName = params.get("datasource.class");
			// The class name comes from the map filled just above, so this always makes a
			// JdbcDataHandler.
			Class<?> dhClass = Class.forName(dhClassName);
			dataHandler = (DataHandler) dhClass.newInstance();
			dataHandler.initialize(params);

		} catch (Exception e) {
			throw new InitializationException(e);
		}

	}

	@Override
	public void dispose() {
		dataHandler.shutdownDataHandler();
	}

	@Override
	public boolean writeData(Map<String, List<Object[]>> data) {
		logger.info("Save Results.");

		try {
			// The first exception stops the loop and the method returns false; tables already
			// written stay written.
			for (Map.Entry<String, List<Object[]>> entry : data.entrySet()) {
				String key = entry.getKey();
				List<Object[]> value = entry.getValue();

				if (value.isEmpty()) {
					continue;
				}

				if (saveItemInfos.containsKey(key)) {
					logger.info("Saving... '{}' table.", key);
					String sql = saveItemInfos.get(key);
					dataHandler.setData(sql, value);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Type names are compared ignoring case. An EXCEL URL without its prefix, such as
	 * "data/book.xls", becomes "jdbc:excel:/data/book.xls".
	 */
	private String validateUrl(String rdbmsType, String url) {
		if (rdbmsType.equalsIgnoreCase("EXCEL") && !url.startsWith("jdbc:excel:")) {
			return "jdbc:excel:/" + url;
		} else if(rdbmsType.equalsIgnoreCase("H2") && !url.startsWith("jdbc:h2:")){
			// An H2 URL without its prefix loses its last six characters, so a 10-character path
			// keeps its first 4; a path shorter than six characters throws.
			url = url.substring(0, url.length()-6);
			return "jdbc:h2:" + url;
		} else {
			return url;
		}
	}

}
