/*
 * Declares the contract for a data source handler. It is configured from a map of string keys, the
 * DS_ constants, through initialize. It then exposes its connection details and its reads, which
 * return rows as Object arrays. Writes return an int, or an int array when given parameter rows.
 * Each read and write has a Future-returning asynchronous twin. Most operations come in pairs: one
 * form takes a ConnectionKey obtained from openConnection and one does not. DataHandlerManager
 * builds handlers from the same key map and registers them by the id this interface reports.
 */
package com.telnorio.t3series.data;

import com.telnorio.t3series.util.configuration.InitializationException;
import com.telnorio.t3series.util.configuration.Statable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public interface DataHandler extends Statable {
	/**
	 * Keys of the map passed to initialize. DataHandlerManager reads DS_ID, DS_CLASS, DS_CATEGORY
	 * and DS_ALIAS itself when building a handler from such a map.
	 */
	public static final String DS_ID = "datasource.id";
	public static final String DS_CATEGORY = "datasource.category";
	public static final String DS_ALIAS = "datasource.alias";
	public static final String DS_ENCODING_INPUT_FROM = "datasource.input.from.charset";
	public static final String DS_ENCODING_INPUT_TO = "datasource.input.to.charset";
	public static final String DS_ENCODING_OUTPUT_FROM = "datasource.output.from.charset";
	public static final String DS_ENCODING_OUTPUT_TO = "datasource.output.to.charset";
	
	/**
	 * Connection settings; the .encrypted keys sit beside the plain user and password keys.
	 */
	public static final String DS_DRIVER = "datasource.driver";
	public static final String DS_URL = "datasource.url";
	public static final String DS_USER = "datasource.user";
	public static final String DS_USER_ENCODED = "datasource.user.encrypted";
	public static final String DS_PASSWORD = "datasource.password";
	public static final String DS_PASSWORD_ENCODED = "datasource.password.encrypted";
	
	/**
	 * Pool, class and row processor keys; DS_CLASS names the implementation DataHandlerManager
	 * instantiates.
	 */
	public static final String DS_TYPE = "datasource.type";
	public static final String DS_MAX_IDLE = "datasource.pool.max.idle";
	public static final String DS_MAX_TOTAL = "datasource.pool.max.total";
	public static final String DS_CLASS = "datasource.class";
	public static final String DS_ROW_PROCESSOR = "datasource.rowprocessor";

	public static final String DS_RESOURCEPATH_CLASSNAME_GET = "datasource.resource-path.class-name.get";
	public static final String DS_RESOURCEPATH_CLASSNAME_POST = "datasource.resource-path.class-name.post";
	
	/**
	 * Keys for a query and its timeout used to validate connections.
	 */
	public static final String DS_CONNECTION_VALIDATION_QUERY = "datasource.connection.validation.query";
	public static final String DS_CONNECTION_VALIDATION_QUERY_TIMEOUT = "datasource.connection.validation.query.timeout";
	
	/**
	 * Receives the whole configuration map. DataHandlerManager calls this right after the no-arg
	 * constructor, and rethrows any InitializationException as a DataHandlerException.
	 */
	public void initialize(Map<String, ?> params) throws InitializationException;
	/**
	 * DataHandlerManager registers the handler under this value, not under DS_ID. Adding a
	 * different handler that reports the same id shuts this one down and replaces it.
	 */
	public String getDataHandlerId();
	public String getUrl();
	public String getUser();
	public String getPassword();
	public String getDataSourceType();
	public Map<String, Object> getDataSourceInformation();
	/**
	 * Called by DataHandlerManager when the handler is removed, replaced, or when all handlers are
	 * shut down.
	 */
	public void shutdownDataHandler();
	
	/**
	 * The returned key is what the ConnectionKey overloads below take; hand it back to
	 * closeConnection afterwards.
	 */
	public ConnectionKey openConnection() throws DataHandlerException;
	public void closeConnection(ConnectionKey connectionKey) throws DataHandlerException;
	
	public List<Object[]> getData(String query) throws DataHandlerException;
	public List<Object[]> getData(ConnectionKey connectionKey, String query) throws DataHandlerException;
	public List<Object[]> getData(String query, Map<String, String> parameterValues) throws DataHandlerException;
	public List<Object[]> getData(ConnectionKey connectionKey, String query, Map<String, String> parameterValues) throws DataHandlerException;
		
	public int setData(String query) throws DataHandlerException;
	public int setData(ConnectionKey connectionKey, String query) throws DataHandlerException;
	
	/**
	 * Takes parameter rows, one Object array per row, as a List or, in the next pair, as a
	 * two-dimensional array, and returns an int array instead of a single int.
	 */
	public int[] setData(String query, List<Object[]> params) throws DataHandlerException;
	public int[] setData(ConnectionKey connectionKey, String query, List<Object[]> params) throws DataHandlerException;

	public int[] setData(String query, Object[][] params) throws DataHandlerException;
	public int[] setData(ConnectionKey connectionKey, String query, Object[][] params) throws DataHandlerException;
		
	/**
	 * Each asynchronous method takes the same arguments as its synchronous counterpart and wraps
	 * the same result type in a Future.
	 */
	public Future<List<Object[]>> getDataAsync(String query) throws DataHandlerException;
	public Future<List<Object[]>> getDataAsync(ConnectionKey connectionKey, String query) throws DataHandlerException;
	
	public Future<Integer> setDataAsync(String query) throws DataHandlerException;
	public Future<Integer> setDataAsync(ConnectionKey connectionKey, String query) throws DataHandlerException;
	
	public Future<int[]> setDataAsync(String query, List<Object[]> params) throws DataHandlerException;
	public Future<int[]> setDataAsync(ConnectionKey connectionKey, String query, List<Object[]> params) throws DataHandlerException;

	public Future<int[]> setDataAsync(String query, Object[][] params) throws DataHandlerException;
	public Future<int[]> setDataAsync(ConnectionKey connectionKey, String query, Object[][] params) throws DataHandlerException;
	
}
