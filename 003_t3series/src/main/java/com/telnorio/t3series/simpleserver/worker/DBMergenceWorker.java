/*
 * Runs a merge query for every query id the inherited selection worker resolves, and sums up the
 * outcome as one result code and message. For each query it looks for the values to bind under
 * that query's parameter key: first in the init-parameter map, then in the worker parameter, and
 * last in the QUERY_PARAM map. A List gives rows to iterate and a Map gives a single value set.
 * The DataSourceManager builds each DataMergenceQuery, and errors or skipped queries are collected
 * per id. The parameter map itself is returned as the next input.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.simpleserver.data.DataMergenceQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 
 * Merge data into the database<br>
 * The parameter passed for a query can be a List<Map<String, Object>> or a Map<String, Object>,<br>
 * looked up by the query parameter key in the initial parameter, then in the worker parameter.<br>
 * If none is found, the QUERY_PARAM map of the initial parameter is used.
 * 
 *
 */
public class DBMergenceWorker extends DBSelectionWorker implements WorkerFactoryInterface {

	/*
	 * (non-Javadoc)
	 * @see com.telnorio.t3series.simpleserver.worker.WorkerFactoryInterface#createWorker()
	 */
	@Override
	public WorkerInterface createWorker() {
		// Each call returns a new worker instance.
		return new DBMergenceWorker();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.telnorio.t3series.simpleserver.worker.DBSelectionWorker#work(java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> work(Map<String, Object> parameter) {
		Map<String, Object> messageContents = (Map<String, Object>)parameter.get("init-parameter");
		// QUERY_PARAM is used only when it is a Map. Otherwise an empty map stands for the
		// standard parameters.
		Object standardQueryParametersObj = messageContents.get("QUERY_PARAM");
		Map<String, Object> standardQueryParameters = new HashMap<String, Object>();
		if(standardQueryParametersObj instanceof Map) {
			standardQueryParameters = (Map<String, Object>)standardQueryParametersObj;
		}
		
		Map<String, Object> result = new HashMap<String, Object>();
		
		// Becomes true once any query runs without an exception. It only chooses between the
		// partial and the full failure message.
		boolean success = false;
		Map<String, String> failureInfos = new HashMap<String, String>();
		
		Map<String, String> queryInfoLocal = getQueryInfo(parameter);
		for(Map.Entry<String, String> entry : queryInfoLocal.entrySet()) {
			String queryId = entry.getKey();
			JdbcDataHandler jdbcDataHandler = getQueryDataSourceRelation(parameter).get(queryId);
			// A query with no data source handler is skipped and not counted as a failure.
			if(jdbcDataHandler == null) {
				result.put(queryId, new ArrayList<Map<String, Object>>());
				continue;
			}
			
			String key = getQueryParameterKey(queryId);
			// Values are looked up first in the message contents, then in the worker parameter,
			// then the standard parameters are used.
			Object values = messageContents.get(key);
			if(values == null) {
				values = parameter.get(key);
			}
			if(values == null) {
				values = standardQueryParameters;
			}
			
			List<Map<String, Object>> iterableValues = null;
			Map<String, Object> valueParam = Collections.emptyMap();
			// A List becomes the rows, with an empty value map. A Map becomes the value map, with
			// null rows. Any other type leaves both empty.
			if(values instanceof List) {
				iterableValues = (List<Map<String, Object>>)values;
			}
			else if(values instanceof Map) {
				valueParam = (Map<String, Object>)values;
			}
			
			DataMergenceQuery dataMergenceQuery = getDataSourceManager().createDataMergenceQuery(jdbcDataHandler, 
					getQuery(queryId, jdbcDataHandler, parameter),
					iterableValues,
					valueParam,
					parameter,
					standardQueryParameters,
					messageContents);
			
			if(dataMergenceQuery.isValid()) {
				try {
					// Runs the merge. Any exception is recorded under the query id, and the loop
					// goes on with the next query.
					dataMergenceQuery.set(null);
					success = true;
				} catch (Exception e) {
					failureInfos.put(queryId, e.getMessage());
					logger.warn(ExceptionUtils.getStackTrace(e));
				}
			}
			else {
				logger.info("{} is not to run. will be skipped...", queryId);
				// A query that is not valid counts as a failure, so even one skip makes the whole
				// run fail.
				failureInfos.put(queryId, queryId + " is not to run. will be skipped...");
			}
		}

		// Any failure or skip sets the fail code, even when other queries succeeded.
		if(failureInfos.isEmpty()) {
			setSuccess(true);
			setResultCode("SUCCESS");
		}
		else {
			setSuccess(false);
			setResultCode("RESULT_CODE_FAIL");
		}
		
		String failMessage = null;
		if(!failureInfos.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			// HashMap order decides the order of entries, and entries are joined with no
			// separator: "[q1] err1[q2] err2".
			for(Map.Entry<String, String> entry : failureInfos.entrySet()) {
				sb.append("[").append(entry.getKey()).append("] ");
				sb.append(entry.getValue());
			}
			failMessage = sb.toString();
		}
		
		if(failureInfos.isEmpty()) {
			setResultMessage("Execute mergence query success");
		}
		else {
			// Some query succeeded, so the message reports partial success while the code stays
			// fail.
			if(success) {
				setResultMessage("Execute mergence query success. several executions fails: " + failMessage);
			}
			else {
				setResultMessage("Execute mergence query fail: " + failMessage);
			}
		}

		return parameter;
	}

	/*
	 * (non-Javadoc)
	 * @see com.telnorio.t3series.simpleserver.worker.DBSelectionWorker#getQuery(java.lang.String, com.telnorio.t3series.data.JdbcDataHandler, java.util.Map)
	 */
	protected String getQuery(String queryId, JdbcDataHandler jdbcDataHandler, Map<String, Object> parameter) {
		// Overrides the inherited lookup so the query text comes only from the query id and
		// handler, without using the parameter map.
		return getDataSourceManager().getQuery(queryId, jdbcDataHandler);
	}
}
