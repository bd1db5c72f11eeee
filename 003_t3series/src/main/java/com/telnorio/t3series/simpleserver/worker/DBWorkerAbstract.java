/*
 * Loads per-query settings from the worker configuration so database workers can look up SQL text,
 * data source, output key and fetch size by query id. configure first takes the data source
 * manager from the parameters, then hands each entry under "queries" to configureQuery, which
 * fills four maps keyed by query id. Subclasses read these maps through the protected getters
 * after configuration; before configure runs, the getters see empty maps and a null manager.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;
import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.ObjectUtils;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DBWorkerAbstract extends AbstractWorker {
	private static final Logger logger = LoggerFactory.getLogger(DBWorkerAbstract.class);
	private DataSourceManager dataSourceManager;
	protected static final String QUERY_PARAMETERS = "QUERY_PARAM";
	
	/**
	 * 데이터를 조회할 쿼리 아이디 : 쿼리문 Map<쿼리 아이디,쿼리문>
	 */
	protected Map<String, String> queryInfo;

	/**
	 * 쿼리별 Data Source 관계 Map<쿼리 아이디,JdbcDataHandler>
	 */
	private final Map<String, JdbcDataHandler> queryDataSourceRelation;

	/**
	 *  데이터 구성 관계정보 Map
	 *  Map<쿼리 아이디,데이터처리시 사용할 키(데이터를 넣을 때 사용됨)>
	 */
	private final Map<String, String> aliasInfo;
	
	private final Map<String, Integer> queryFetchSize;
	
	public DBWorkerAbstract() {
		// A LinkedHashMap keeps queries in the order they were configured, so iterating
		// getQueryInfo follows that order.
		queryInfo = new LinkedHashMap<>();
		queryDataSourceRelation = new HashMap<>();
		aliasInfo = new HashMap<>();
		queryFetchSize = new HashMap<>();
	}
	
	protected Map<String, String> getQueryInfo(Map<String, Object> parameter) {
		return queryInfo;
	}
	
	protected Map<String, JdbcDataHandler> getQueryDataSourceRelation(Map<String, Object> parameter) {
		return queryDataSourceRelation;
	}
	
	
	/**
	 * 쿼리의 fetch Size를 반환한다.   fetch Size가 정의되어있지 않거나 음수일 경우 default = 0 을 반환한다.
	 * 
	 * @param queryId key
	 * @return fetch size
	 *  
	 */
	protected int getFetchSize(String queryId) {
		// A missing entry and a negative size both give 0; for example a stored -5 returns 0 and a
		// stored 200 returns 200.
		Integer integer = queryFetchSize.get(queryId);
		if (integer != null && integer >= 0) {
			return integer;
		}
		return 0;
	}
	
	/**
	 * 쿼리에 대한 출력 데이터 키값을 정의하기 위해서 사용된다.
	 * 
	 * @param queryId 쿼리에 대한 키값
	 * @return aliasInfo에 정의된 쿼리의 출력 데이터 키값
	 *  
	 */
	protected String getAlias(String queryId) {
		// Returns null for a query id that was never configured or whose query text was not found.
		return aliasInfo.get(queryId);
	}
	
	@Override
	public void configure(Map<String, Object> map) throws ConfigurationException {
		super.configure(map);
		
		// The manager must be set before the loop, because configureQuery fetches it through
		// getDataSourceManager.
		dataSourceManager =  ConfigParameterUtils.getDataSourceManager(map);

		Map<String, Object> queries = (Map<String, Object>) map.get("queries");
		
		if(queries == null) {
			logger.warn("Queries for {} is not defined, valid only for data-engine", this.getClass().getSimpleName());
			return;
		}
			
		for(Map.Entry<String, Object> entry : queries.entrySet()) {
			Object value = entry.getValue();
			
			// An entry may hold one query map or a list of them, and both shapes end in
			// configureQuery.
			if (value instanceof List<?>) {
				List<Object> listValue = (List<Object>)value;
				
				for (Object item : listValue) {
					configureQuery((Map<String , String>)item);
				}
				
			} else {
				Map<String, String> mapValue = (Map<String, String>) value;
				
				configureQuery(mapValue);
			}
		}
	}
	
	private void configureQuery(Map<String , String> value){
		DataSourceManager dataSourceManager = getDataSourceManager();
		String queryId = value.get("id");
		
		// Falls back to the key "data-source-id" when "data-source" is absent; with neither, the
		// default data source is used.
		String datasourceId = value.get("data-source");
		if(datasourceId == null) {
			datasourceId = value.get("data-source-id");
		}
		
		String fetchSize = value.get("fetch-size");
		String alias = value.get("to");
		boolean useQuery = ObjectUtils.toBoolean(value.get("use"), Boolean.TRUE);
			
		JdbcDataHandler dataSource;
			
		if (datasourceId == null) {
			dataSource = dataSourceManager.getDefaultDatasource();
		} else {
			dataSource = dataSourceManager.getDataSource(datasourceId);
		}
			
		// An unknown data source id also falls back to the default, with only a warning.
		if (dataSource == null) {
			logger.warn("Data source '{}' is not found, Server will use default data source", datasourceId);
			dataSource = dataSourceManager.getDefaultDatasource();
		}
			
		// The data source is recorded even when no query text is found, so
		// getQueryDataSourceRelation can hold ids that getQueryInfo lacks.
		queryDataSourceRelation.put(queryId, dataSource);
		String query = dataSourceManager.getQuery(queryId, dataSource);
		if(null != query) {
			// With "use" set to false the query text is left out of queryInfo, but the alias and
			// fetch size are still stored.
			if (useQuery) {
				queryInfo.put(queryId, query);	
			}
			// Without a non-empty "to", the output key is the query id itself.
			if (null != alias && !alias.isEmpty()) {
				aliasInfo.put(queryId, alias);
			} else {
				aliasInfo.put(queryId, queryId);
			}
			if (fetchSize != null) {
				queryFetchSize.put(queryId, NumberUtils.toInteger(fetchSize));
			}
		}
	}
	
	protected DataSourceManager getDataSourceManager() {
		return dataSourceManager;
	}	
	
}
