/*
 * Runs each configured selection query as a task on a fixed thread pool and stores each query's
 * columns and rows in a copy of the work parameters. work reads message contents from the
 * init-parameter entry and returns at once when DATA_LOADED is true. Per-query parameters come
 * from QUERY_PARAM-queryId, with QUERY_PARAM as the fallback. Tasks write into synchronized result
 * and failure maps, and work waits for the pool to terminate before it builds the result code and
 * message.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.simpleserver.data.DataSelectionQuery;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.ObjectUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBSelectionWorker extends DBWorkerAbstract implements WorkerFactoryInterface {
	
	protected final Logger logger = LoggerFactory.getLogger(DBSelectionWorker.class);
	
	private static final String RESULT_KEY_TABLEDATA = "_TABLEDATA";
	private static final String RESULT_KEY_COLUMN = "_COLUMN";
	private static final String DATA_LOADED = "DATA_LOADED";
	
	/**
	 * Created when needed and shut down at the end of each work call, so the next call on this
	 * instance builds a new pool.
	 */
	protected ExecutorService executorService;

	@Override
	public WorkerInterface createWorker() {
		return new DBSelectionWorker();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> work(Map<String, Object> parameter) {
		
		final Map<String, Object> messageContents = (Map<String, Object>) parameter.get("init-parameter");
		// A missing init-parameter entry makes this line throw NullPointerException.
		final Map<String, Object> standardQueryParameters = (Map<String, Object>) messageContents.get("QUERY_PARAM");
		// filled concurrently by the selection tasks
		final Map<String, Object> result = Collections.synchronizedMap(new HashMap<String, Object>(parameter));
		
		// When DATA_LOADED is true, the copy is returned untouched and success, code and message
		// are left as they were.
		boolean skip = messageContents.containsKey(DATA_LOADED) && ObjectUtils.toBoolean(messageContents.get(DATA_LOADED));
		if ( skip ) {
			return result;
		}
		
		Map<String, String> queryInfoLocal = getQueryInfo(parameter);
		Map<String, String> failureInfos = Collections.synchronizedMap(new HashMap<String, String>());
		
		boolean success = false;
		for(Map.Entry<String, String> entry: queryInfoLocal.entrySet()) {
			String queryId = entry.getKey();
			
			Map<String, Object> queryParameters = (Map<String, Object>) messageContents.get(getQueryParameterKey(queryId));
			if ( queryParameters == null ) {
				queryParameters = standardQueryParameters;
			}
			
			// A query with no data handler is only logged; it is not added to failureInfos, so it
			// does not count against the success flag.
			final JdbcDataHandler jdbcDataHandler = getQueryDataSourceRelation(parameter).get(queryId);
			if ( jdbcDataHandler == null ) {
				logger.warn("Data handler is not defined for query id: {}", queryId);
				continue;
			}
			
			String queryString = queryInfoLocal.get(queryId);
			if ( queryString == null ) {
				failureInfos.put(queryId, "can not find query statement that is defined to the query id");
				continue;
			}
			
			// The query object is built on the calling thread; only make, columns and data run
			// inside the task.
			final DataSelectionQuery selectionQuery = getDataSourceManager().createDataSelectionQuery(jdbcDataHandler, queryString, parameter, queryParameters, standardQueryParameters, messageContents);
			
			Runnable task = () -> {
				try {
					// make returning false and a DataHandlerException are both recorded under the
					// query id; rows and columns are stored under the alias id.
					boolean queryResult = selectionQuery.make(null, getFetchSize(queryId));
					if ( queryResult ) {
						Object[] columns = selectionQuery.columns();
						List<Object[]> data = selectionQuery.data();
						
						String aliasId = getAlias(queryId);
						
						if ( logger.isInfoEnabled() ) {
							logger.info("{} DATA SIZE: {}", aliasId, data.size());
							logger.info("{} COLUMN NAME: {}", aliasId, Arrays.toString(columns));
						}
						
						result.put(aliasId + RESULT_KEY_COLUMN, Arrays.asList(columns));
						result.put(aliasId + RESULT_KEY_TABLEDATA, ArrayUtils.asListOfList(data));
					}
					else {
						failureInfos.put(queryId, "selection query does not exist.");
					}
				} catch (DataHandlerException e1) {
					failureInfos.put(queryId, e1.getMessage());
					logger.warn(ExceptionUtils.getStackTrace(e1));
				}
			};
			
			if ( executorService == null || executorService.isShutdown() ) {
				// The pool has one thread per available processor.
				executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
			}
			
			executorService.execute(task);
		}
		
		if ( executorService != null ) {
			executorService.shutdown();
			try {
				// Waits for all submitted tasks. On interruption, tasks that have not started are
				// dropped and the interrupt flag is set again. Each query with a handler but no
				// stored rows is then marked interrupted, unless it already has a failure.
				executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				executorService.shutdownNow();
				Thread.currentThread().interrupt();
				for ( String queryId : queryInfoLocal.keySet() ) {
					if ( getQueryDataSourceRelation(parameter).get(queryId) != null
							&& !result.containsKey(getAlias(queryId) + RESULT_KEY_TABLEDATA) ) {
						failureInfos.putIfAbsent(queryId, "selection query was interrupted");
					}
				}
			}
		}
		
		// success means at least one query did not fail. Example: three queries with one failure
		// give the partial-success message, and three failures give the fail message.
		if ( failureInfos.size() != queryInfoLocal.size() ) {
			success = true;
		}
		
		if(failureInfos.isEmpty()) {
			setSuccess(true);
			setResultCode("SUCCESS");
		}
		else {
			setSuccess(false);
			setResultCode("RESULT_CODE_FAIL");
		}
		
		String failMessage = null;
		if ( !failureInfos.isEmpty() ) {
			StringBuilder sb = new StringBuilder();
			for ( Map.Entry<String, String> entry : failureInfos.entrySet() ) {
				sb.append("[").append(entry.getKey()).append("] ");
				sb.append(entry.getValue());
			}
			failMessage = sb.toString();
		}
		
		if (failureInfos.isEmpty()) {
			setResultMessage("Execute selection query success");
		} else {
			if ( success ) {
				setResultMessage("Execute selection query success. several executions fails: " + failMessage);
			}
			else {
				setResultMessage("Execute selection query fail: " + failMessage);
			}
		}
		
		
		return result;
	}

	/**
	 * @param queryId
	 * @return
	 */
	protected String getQueryParameterKey(String queryId) {
		// For query id Q1 the key is QUERY_PARAM-Q1.
		return "QUERY_PARAM-" + queryId;
	}
}
