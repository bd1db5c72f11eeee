package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.simpleserver.data.DataSourceManager;
import com.telnorio.t3series.simpleserver.service.ServiceManager;

import java.util.Map;

/**
 * utilities for configuration parameters
 * 
 *
 */
public class ConfigParameterUtils {

	/**
	 * get information container<br>
	 * creates and stores a new container if the map has none yet.
	 * 
	 * @param configParams configuration parameter map
	 * @return information container
	 */
    public static SingleInformationContainer getInformationContainer(Map<String, Object> configParams){
    	// Creates the container on first use, so the map must be mutable. Every later call on the
    	// same map returns that one instance.
    	if(!configParams.containsKey("INFORMATION_CONTAINER")) {
    		configParams.put("INFORMATION_CONTAINER", new SingleInformationContainer());
    	}
    	
    	return (SingleInformationContainer)configParams.get("INFORMATION_CONTAINER");
    }
	
	/**
	 * get service manager
	 * 
	 * @param configParams configuration parameter map
	 * @return service manager
	 */
	public static ServiceManager getServiceManager(Map<String, Object> configParams) {
		// Unlike the container, this is never created here and is null when absent.
		return (ServiceManager)configParams.get("SERVICE_MANAGER");
	}
	
	/**
	 * get data source manager
	 * 
	 * @param configParams configuration parameter map
	 * @return data source manager
	 */
	public static DataSourceManager getDataSourceManager(Map<String, Object> configParams) {
		return (DataSourceManager)getInformationContainer(configParams).getInformation("DataSourceManager");
    }
	
	/**
	 * set data source manager
	 * 
	 * @param configParams configuration parameter map
	 * @param dataSourceManager data source manager
	 */
	public static void setDataSourceManager(Map<String, Object> configParams, DataSourceManager dataSourceManager) {
		// A null manager is ignored and leaves any stored one in place.
		if(dataSourceManager != null) {
			getInformationContainer(configParams).addInformation("DataSourceManager", dataSourceManager);
		}
    }
	
	/**
	 * get information object
	 * 
	 * @param configParams configuration parameter map
	 * @param key information key
	 * @return information
	 */
	public static Object getInformation(Map<String, Object> configParams, String key) {
		return getInformationContainer(configParams).getInformation(key);
    }
}
