/*
 * Worker whose effect lies in configuration: it registers the data sources from its parameters
 * into the shared data source manager and then loads the queries into that same manager. Its work
 * step always reports success with the message "SUCCESS" and returns the parameters unchanged,
 * without touching any database.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.simpleserver.data.DataSourceConfigurationUtils;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.Map;

public class DatasourceInitializerWorker extends AbstractWorker implements WorkerFactoryInterface {
	
	@Override
	public WorkerInterface createWorker() {
		return new DatasourceInitializerWorker();
	}
	
	@Override
	public void configure(Map<String, Object> configParams) throws ConfigurationException{
		DataSourceManager dataSourceManager = ConfigParameterUtils.getDataSourceManager(configParams);
		
		DataSourceConfigurationUtils.configureDataSources(configParams, dataSourceManager);
		DataSourceConfigurationUtils.configureQuery(configParams, dataSourceManager);
	}
	
	@Override
	public Map<String, Object> work(Map<String, Object> parameter) {
		setSuccess(true);
		setResultMessage("SUCCESS");
		
		return parameter;
	}
}
