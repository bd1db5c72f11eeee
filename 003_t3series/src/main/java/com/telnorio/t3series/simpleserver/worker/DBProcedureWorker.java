/*
 * Runs each stored procedure listed under the configured procedures element against a JDBC data
 * handler and copies its OUT parameters and cursor rows into the work parameters. configure must
 * run first: it sets the data source manager and procedure list that work reads, and createWorker
 * returns a new instance that has not been configured. For each procedure, work builds IN
 * parameter ids and OUT types from the parameters element and expands list-valued targets into
 * numbered ids in the message contents. It then executes the procedure once, or once per row of a
 * list chosen by findIterableValue. Transactional procedures share one opened connection and
 * commit or roll back according to checkRollbackKey, and failures are collected per procedure id
 * into the final result message.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.data.ConnectionKey;
import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.data.RDBMSType;
import com.telnorio.t3series.data.SqlType;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.ObjectUtils;
import com.telnorio.t3series.util.configuration.Configuration.ConfigurationMapUtils;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBProcedureWorker extends AbstractWorker implements
		WorkerFactoryInterface {
	
	private static final Logger logger = LoggerFactory.getLogger(DBProcedureWorker.class);

	public static final String ELEMENT_PROCEDURES = "procedures";
	
	public static final String ELEMENT_PROCEDURE = "procedure";

	public static final String ELEMENT_PARAMETERS = "parameters";
	
	public static final String ELEMENT_PARAMETER = "parameter";

	public static final String ATTRIBUTE_ID = "id";
	
	public static final String ATTRIBUTE_DATASOURCE_ID = "data-source-id";
	
	public static final String ATTRIBUTE_TRANSACTION = "transaction";
	
	public static final String ATTRIBUTE_ROLLBACK = "rollback";
	
	public static final String ATTRIBUTE_PARAM_TYPE = "param-type";
	
	public static final String ATTRIBUTE_PARAM_ID = "param-id";
	
	public static final String ATTRIBUTE_PARAM_CNT = "param-cnt";
	
	public static final String ATTRIBUTE_TARGET = "target";
	
	public static final String ATTRIBUTE_SQL_TYPE = "sql-type";
	
	public static final String ATTRIBUTE_RESULT_KEY = "result-key";
	
	public static final String ATTRIBUTE_RESULT_KEY_ALIAS = "to";
	
	public static final String ATTRIBUTE_ROLLBACK_CHECK = "rollback-check";
			
	protected static final String VALUE_SQL_TYPE_IN = "IN";
	
	protected static final String VALUE_SQL_TYPE_OUT = "OUT";
	
	protected static final String RESULT_KEY_TABLEDATA = "_TABLEDATA";
	
	protected static final String RESULT_KEY_COLUMN = "_COLUMN";
	
	protected static final String PARAMETER_SEQ = "SEQ";
	
	protected DataSourceManager dataSourceManager;
	
	/**
	 * Procedure configuration nodes set by configure; stays null when no procedures element
	 * exists, which makes work return early with RESULT_CODE_NOTHING.
	 */
	protected List<Object> procedureList;
	
	@Override
	public void configure(Map<String, Object> configParams)
			throws ConfigurationException {
		super.configure(configParams);
		
		dataSourceManager = ConfigParameterUtils.getDataSourceManager(configParams);
		
		Object proceduresObj = ConfigurationMapUtils.firstChild(configParams, ELEMENT_PROCEDURES);
		if ( proceduresObj != null ) {
			procedureList = ConfigurationMapUtils.children(proceduresObj, ELEMENT_PROCEDURE);
		}
	}

	@Override
	public WorkerInterface createWorker() {
		return new DBProcedureWorker();
	}

	@Override
	public Map<String, Object> work(Map<String, Object> workParams) {
		
		if ( procedureList == null ) {
			setSuccess(false);
			setResultCode("RESULT_CODE_NOTHING");
			setResultMessage("No stored procedure to execute.");
			return workParams;
		}
		
		// This map is written as well as read: expanded parameter ids and OUT values are put into
		// it, so a later procedure in the loop can take an earlier procedure's output as an IN
		// value with the same id.
		Map<Object, Object> messageContents = WorkerParameterUtils.getMessageContentsToMap(workParams);
		
		Map<String, String> failureInfos = new HashMap<String, String>();
		// Becomes true once any procedure completes; together with failureInfos it tells partial
		// failure apart from total failure.
		boolean success = false;
		
		for ( Object procedureObj : procedureList ) {
			
			String spId = ConfigurationMapUtils.attribute(procedureObj, ATTRIBUTE_ID);
			String dsId = ConfigurationMapUtils.attribute(procedureObj, ATTRIBUTE_DATASOURCE_ID);
			
			// Non-transactional unless the attribute lookup yields a true value; false is the
			// default passed to ObjectUtils.toBoolean.
			boolean transactional = ObjectUtils.toBoolean(ConfigurationMapUtils.attribute(procedureObj, ATTRIBUTE_TRANSACTION, ATTRIBUTE_ROLLBACK), false);
			
			// An unknown or missing data-source-id falls back to the default data source; only
			// when that is also missing is the procedure recorded as failed and skipped.
			JdbcDataHandler dh = dataSourceManager.getDataSource(dsId);
			if ( dh == null ) {
				dh = dataSourceManager.getDefaultDatasource();
				
				if ( dh == null ) {					
					failureInfos.put(spId, "Not found '" + dsId + "' data source" );
					continue;
				}
			}
			
			List<String> spInParamIds = new ArrayList<String>();
			List<SqlType> spOutParams = new ArrayList<SqlType>();
			List<String> spResultKeys = new ArrayList<String>();
			Map<String, String> spResultKeyAliases = new HashMap<String, String>();
			
			String rollbackCheckResultKey = null; 
			
			// Holds list values taken out of messageContents during expansion, keyed by target, so
			// they can be restored right after findIterableValue.
			Map<Object, Object> expandedTargets = new HashMap<Object, Object>();
			
			Object parametersObj = ConfigurationMapUtils.firstChild(procedureObj, ELEMENT_PARAMETERS);
			if ( parametersObj != null ) {
				for ( Object parameterObj : ConfigurationMapUtils.children(parametersObj, ELEMENT_PARAMETER) ) {
					
					String paramType = ConfigurationMapUtils.attribute(parameterObj, ATTRIBUTE_PARAM_TYPE);
					String paramId = ConfigurationMapUtils.attribute(parameterObj, ATTRIBUTE_PARAM_ID);
					
					// The type is matched case-insensitively; any value other than IN or OUT is
					// handled as an expanded multi-row target.
					if ( VALUE_SQL_TYPE_IN.equalsIgnoreCase(paramType) ) {
						spInParamIds.add(paramId);
					}
					else if ( VALUE_SQL_TYPE_OUT.equalsIgnoreCase(paramType) ) {
						String sqlType = ConfigurationMapUtils.attribute(parameterObj, ATTRIBUTE_SQL_TYPE);
						SqlType parseType = SqlType.parseType(sqlType);
						
						// On data sources other than the two Oracle types a CURSOR OUT parameter
						// is not registered; only its alias is kept, and that alias still names
						// the column and row keys built at the end.
						if ( RDBMSType.ORACLE != dh.getType() && RDBMSType.ORACLE_2 != dh.getType() &&
								parseType == SqlType.CURSOR ) {
							String resultAlias = ConfigurationMapUtils.attribute(parameterObj, ATTRIBUTE_RESULT_KEY_ALIAS);
							if ( resultAlias != null ) {
								spResultKeyAliases.put(SqlType.CURSOR.name(), resultAlias);
							}
							continue;
						}
						
						// Each OUT parameter adds one type and one result key at the same index,
						// so spResultKeys.get(i) matches spOutParams.get(i) below.
						spOutParams.add(parseType);
						
						String resultKey = ConfigurationMapUtils.attribute(parameterObj, ATTRIBUTE_RESULT_KEY);
						spResultKeys.add(resultKey);
						
						// Only the first OUT parameter marked rollback-check becomes the rollback
						// key.
						if(rollbackCheckResultKey==null){
							rollbackCheckResultKey = findRollbackCheckKey(resultKey, parameterObj);
						}
						
						String resultAlias = ConfigurationMapUtils.attribute(parameterObj, ATTRIBUTE_RESULT_KEY_ALIAS);
						// A CURSOR alias is stored under the CURSOR name and renames the _COLUMN
						// and _TABLEDATA keys; any other alias replaces the spId_resultKey key of
						// that OUT value.
						if ( resultAlias != null && !resultAlias.isEmpty()) {
							if ( parseType == SqlType.CURSOR ) {
								spResultKeyAliases.put(SqlType.CURSOR.name(), resultAlias);
							}
							else {
								spResultKeyAliases.put(resultKey, resultAlias);
							}
						}
					} else {
						
						//복수DTO가 파라미터로 전달되는 경우 처리
						String target = ConfigurationMapUtils.attribute(parameterObj, ATTRIBUTE_TARGET);
						// param-cnt must be a number: a missing or non-numeric value throws
						// NumberFormatException, and this parsing sits outside the try block.
						int count =  Integer.parseInt(ConfigurationMapUtils.attribute(parameterObj, ATTRIBUTE_PARAM_CNT));
						if(messageContents.containsKey(target)) {
							
							Object value = messageContents.get(target);
							if(value instanceof List<?>) {
								
								Map<Integer, Object> dataMap = new HashMap<>();
								
								@SuppressWarnings("unchecked")
								List<Map<String, Object>> iterableValues = (List<Map<String, Object>>) value;
								// A row with SEQ is placed at that position and a row without it
								// at the previous position plus one. Example: rows with SEQ 3,
								// none, none go to 3, 4, 5; three rows without SEQ go to 1, 2, 3.
								// A later row at the same position replaces the earlier one.
								int seq = 0;
								for(Map<String, Object> valueMap : iterableValues) {
									
									if(valueMap.containsKey(PARAMETER_SEQ)) {
										seq = ObjectUtils.toInteger(valueMap.get(PARAMETER_SEQ));
									}else {
										seq ++;
									}
									dataMap.put(seq, valueMap.get(paramId));
								}
								
								// Creates ids paramId1 to paramIdcount; a position with no row
								// gets null and rows past count are dropped. Example: paramId AMT,
								// count 3, rows at 1 and 2 gives AMT1 and AMT2 with values and
								// AMT3 set to null.
								for(int i = 1; i <= count; i++) {
									
									Object inValue = null;
									if(!dataMap.isEmpty() && dataMap.containsKey(i)) {
										inValue = dataMap.get(i);
									}
										
									String newParamId = paramId + i;
									spInParamIds.add(newParamId);									
									messageContents.put(newParamId, inValue);
								}
								
								// Removing the list keeps findIterableValue from choosing it as
								// the per-row iteration source. It is put back after that search.
								expandedTargets.put(target, messageContents.remove(target));
							}
						}else {
							//DB PROCEDURE PARAMETER별로 NULL 값 생성
							for(int i = 0; i < count; i++) {
								
								// When the target is absent the suffixes run from 0 to count-1,
								// for example AMT0, AMT1 and AMT2 for count 3, each set to null.
								String newParamId = paramId + i;
								spInParamIds.add(newParamId);									
								messageContents.put(newParamId, null);
								
							}
						}
					}
				}
			}
			
			// Opened only for transactional procedures; it stays null otherwise, so the catch and
			// finally blocks skip rollback and close.
			ConnectionKey connectivity = null;
			
			try {
				
				Object[] inParams;
				List<Map<String, Object>> iterableValues = null;
				
				// With no IN ids configured, the values come from message keys that start with the
				// procedure id, taken in sorted key order.
				if (spInParamIds.isEmpty() ) {
					inParams = findInParamsFromMessage(spId, messageContents).toArray();
				}
				else {
					
					// The list search runs before the expanded targets are put back, so it can
					// only pick a list still left among the message values.
					iterableValues = findIterableValue(messageContents, spInParamIds);
					messageContents.putAll(expandedTargets);
					
					inParams = new Object[spInParamIds.size()];
					
					// These values are used only when no iterable list was found; otherwise each
					// row builds its own array below.
					for ( int i = 0; i < spInParamIds.size(); i++ ) {
						String paramId = spInParamIds.get(i);
						
						Object inValueFromMessage = messageContents.get(paramId);
						inParams[i] = inValueFromMessage; 
				}
				}
				
				// outSqlTypes covers every OUT parameter, cursor included, while cursor slots in
				// outResultKeys stay null and are skipped when OUT values are copied out.
				int[] outSqlTypes = new int[spOutParams.size()];
				String[] outResultKeys = new String[spOutParams.size()];
				for ( int i = 0; i < spOutParams.size(); i++ ) {
					SqlType sqlType = spOutParams.get(i);
					int type = sqlType.getTypeNumber();
					
					if ( sqlType != SqlType.CURSOR ) {
						outSqlTypes[i] = type;
						outResultKeys[i] = spResultKeys.get(i);
					}
					else {
						outSqlTypes[i] = type;
					}
				}
				
				if ( transactional ) {
					connectivity = dh.openConnection();
				}
				
				JdbcDataHandler.ProcedureExecutionResult procedureResult = null;
				
				if(iterableValues != null) {
					
					// One execution per list row: a non-null row value is used, and a null or
					// missing one falls back to the message value with the same id.
					// procedureResult keeps only the last execution's result.
					for(Map<String, Object> valueMap : iterableValues) {
						
						Object[] newInParams = new Object[spInParamIds.size()];
						
						for (int i = 0; i < spInParamIds.size(); i++) {
							
							String paramId = spInParamIds.get(i);							
							Object inValue = valueMap.get(paramId);
							newInParams[i] = (inValue != null) ? inValue : messageContents.get(paramId);
							
						}
						
						logger.info("Execute a stored procedure: {}, IN: {}", spId, Arrays.toString(newInParams));
						
						if ( transactional ) {
							procedureResult = dh.executeProcedure(connectivity, spId, transactional, newInParams, outResultKeys, outSqlTypes);
							// In a transaction the loop stops at the first row whose rollback key
							// output is false, so the check below sees that row's result and rolls
							// back the connection.
							if(!checkRollbackKey(procedureResult, rollbackCheckResultKey)) {
								break;
							}
						}else {
							procedureResult = dh.executeProcedure(spId, transactional, newInParams, outResultKeys, outSqlTypes);
						}
						
					}
					
				} else {
					
					logger.info("Execute a stored procedure: {}, IN: {}", spId, Arrays.toString(inParams));
					if ( transactional ) {
						procedureResult = dh.executeProcedure(connectivity, spId, transactional, inParams, outResultKeys, outSqlTypes);
					}
					else {
						procedureResult = dh.executeProcedure(spId, transactional, inParams, outResultKeys, outSqlTypes);
					}
				}
				
				// Commit or rollback happens once, after all executions; with no rollback key
				// checkRollbackKey returns true and the connection is committed.
				if ( transactional ) {
					if(checkRollbackKey(procedureResult, rollbackCheckResultKey)) {
						dh.commit(connectivity);
					}
					else {
						dh.rollback(connectivity);
					}
				}
				
				List<Object> tableColumns = new ArrayList<Object>();
				List<List<Object>> tableData = new ArrayList<List<Object>>();
				
				if ( procedureResult != null) {
					
					Object[] columns = procedureResult.getColumnData();
					if ( columns != null ) {
						tableColumns = Arrays.asList(columns);;
					}
					
					List<Object[]> data = procedureResult.getTableData();
					if ( data != null ) {
						tableData = ArrayUtils.asListOfList(data);
					}
					
					// Each non-null OUT key is stored under spId_key, or its alias, in both
					// workParams and messageContents. Example: procedure P with result key RC and
					// no alias gives P_RC.
					if ( procedureResult.getOutParamDataSize() > 0 ) {
						for ( String key : outResultKeys ) {
							if ( key == null ) {
								continue;
							}
							
							String resultKey = spId + "_" + key;
							String alias = spResultKeyAliases.get(key);
							if ( alias != null ) {
								resultKey = alias;
							}
							
							Object outValue = procedureResult.getOutParamData(key);
							workParams.put(resultKey, outValue);
							messageContents.put(resultKey, outValue);
							
							// _SP_SUCCESS_ repeats the rollback-check output for the caller.
							if(key.equals(rollbackCheckResultKey)) {
								workParams.put("_SP_SUCCESS_", outValue);
							}
						}
						
						if ( logger.isDebugEnabled() ) {
							logger.debug("{} outparam key: {}", spId, org.apache.commons.lang3.ArrayUtils.toString(outResultKeys));
						}
					}
					
				}
				
				// Column and row lists are always stored, empty when there is no result, under
				// spId_COLUMN and spId_TABLEDATA, or under the cursor alias with those suffixes;
				// alias LIST gives LIST_COLUMN and LIST_TABLEDATA.
				String columnKey = spId + RESULT_KEY_COLUMN;
				String alias = spResultKeyAliases.get(SqlType.CURSOR.name());
				if ( alias != null && !alias.isEmpty() ) {
					columnKey = alias + RESULT_KEY_COLUMN;
				}
				workParams.put(columnKey, tableColumns);

				String tableKey = spId + RESULT_KEY_TABLEDATA;
				if ( alias != null && !alias.isEmpty() ) {
					tableKey = alias + RESULT_KEY_TABLEDATA;
				}
				workParams.put(tableKey, tableData);
				
				logger.info("{} row size: {}", spId, tableData.size());
				
				success = true;
			} catch (DataHandlerException e) {
				if ( transactional && connectivity != null ) {
					try {
						dh.rollback(connectivity);
					} catch (DataHandlerException e1) {
						logger.warn(ExceptionUtils.getStackTrace(e1));
					}
				}
				
				failureInfos.put(spId, e.getMessage());
				logger.error("Couldn't execute the procedure '{}' - {}", new Object[] {spId, e.getMessage()});
				logger.error(ExceptionUtils.getStackTrace(e));
			} finally {
				// The connection is closed after every transactional attempt, whether it succeeded
				// or failed.
				if ( transactional && connectivity != null ) {
					try {
						dh.closeConnection(connectivity);
					} catch (DataHandlerException e1) {
						logger.error(ExceptionUtils.getStackTrace(e1));
					}
				}
			}
		}
		
		// Any recorded failure makes the overall result fail; success only picks the partial or
		// the total failure message.
		if ( failureInfos.isEmpty() ) {
			setSuccess(true);
			setResultCode("RESULT_CODE_SUCCESS");
			setResultMessage("execute stored procedures success");
		}
		else {
			setSuccess(false);
			setResultCode("RESULT_CODE_FAIL");
			
			String failureMessage = makeFailureMessage(failureInfos);
			
			if (success) {
				setResultMessage("execute stored procedures success. several executions fails: " + failureMessage);
			} else {
				setResultMessage("execute stored procedures fail: " + failureMessage);
			}
		}
		
		return workParams;
	}
	
	/**
	 * Joins the entries as [id] message with no separator between them; returns null for an empty
	 * map.
	 */
	protected String makeFailureMessage(final Map<String, String> failureInfos) {
		String failureMessage = null;
		if ( !failureInfos.isEmpty() ) {
			StringBuilder sb = new StringBuilder();
			for ( Map.Entry<String, String> entry : failureInfos.entrySet() ) {
				sb.append("[").append(entry.getKey()).append("] ");
				sb.append(entry.getValue());
			}
			failureMessage = sb.toString();
		}
		return failureMessage;
	}
	
	/**
	 * find iterable value with configuration input parameter
	 * 
	 * @param messageContents	message key and value from other worker
	 * @param spInParamIds		in parameters from configuration
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> findIterableValue(Map<Object, Object> messageContents, List<String> spInParamIds) {
		
		// Returns the first non-empty list whose first element is a map holding any of the IN ids;
		// only that first row is inspected. With several matching lists the pick follows the map's
		// iteration order, and any exception during the search yields null, which means a single
		// execution.
		try {
			
			for(Object value : (messageContents.values())) {
				
				if(value instanceof List<?>) {
					
					List<Object> list = (List<Object>) value;
					if(list.isEmpty()) {
						continue;
					}
					
					if(!(list.get(0) instanceof Map<?, ?>)) {
						continue;
					}
					
					Map<String, Object> map = (Map<String, Object>) list.get(0);
					for(String inParam : (spInParamIds)) {
						if(map.containsKey(inParam)) {
							return (List<Map<String, Object>>) value;
						}
					}
				}
			}
			
			return null;
			
		}catch(Exception e) {
			return null;
		}
	}
	
	protected Object checkDataType(Object inParam){
		// Turns a plain java.util.Date into a Timestamp with the same millisecond value;
		// Timestamp, java.sql.Date and all other objects are returned unchanged.
		Object result = inParam;
		if(!(inParam instanceof Timestamp) && !(inParam instanceof Date) && inParam instanceof java.util.Date){
			long millisecond = ((java.util.Date)inParam).getTime();
			result = new Timestamp(millisecond);
		}
		return result;
	}
	
	@Deprecated
	protected List<Object> findInParamsFromMessage(String spId,
			Map<Object, Object> messageContents) {
		List<Object> inList = new ArrayList<Object>();
		
		List<String> paramInKeys = null;
		// Keys are cast to String, so a non-String key throws ClassCastException. Sorting is
		// lexical, so P10 comes before P2.
		for ( Object paramKey : messageContents.keySet() ) {
			String paramKeyStr = (String) paramKey;
			
			if ( paramKeyStr.startsWith(spId) ) {
				if ( paramInKeys == null ) {
					paramInKeys = new ArrayList<String>();
				}
				
				paramInKeys.add(paramKeyStr);
			}
		}
		
		if ( paramInKeys != null ) {
			Collections.sort(paramInKeys);
			
			for ( String paramKey : paramInKeys ) {
				Object inParam = messageContents.get(paramKey);
				inList.add(inParam);
			}
		}
		
		return inList;
	}

	//Rollback 여부를 판단할 Key를 찾는다.
	protected String findRollbackCheckKey(String resultKey, Object parameterObj) {
		// Returns resultKey only when rollback-check is present and converts to true; otherwise
		// null, which leaves the search open for the next OUT parameter.
		String rollbackCheck = ConfigurationMapUtils.attribute(parameterObj, ATTRIBUTE_ROLLBACK_CHECK);
		
		if(rollbackCheck!=null && ObjectUtils.toBoolean(rollbackCheck)){
			return resultKey;
		}
		return null;
	}
	
	//Rollback 여부를 결졍
	protected boolean checkRollbackKey(JdbcDataHandler.ProcedureExecutionResult procedureResult, String rollbackCheckResultKey) {
		// No rollback key means commit. Otherwise the OUT value is converted with true as the
		// default, so a missing or unconvertible value also commits and only a false value rolls
		// back.
		if(rollbackCheckResultKey==null) return true;
		
		Object outParamData = procedureResult.getOutParamData(rollbackCheckResultKey);
		return ObjectUtils.toBoolean(outParamData, true);
	}//checkRollbackKey
}
