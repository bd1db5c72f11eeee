/*
 * Stores a license-server string given to its constructor and the information container from
 * configure. Its work method returns the parameter map unchanged, sets no result and uses neither
 * field.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.Map;

public class LicenseWorker extends AbstractWorker {
	private SingleInformationContainer informationContainer;
	
	private final String licenseServer;

	public LicenseWorker(final String licenseServer) {
		this.licenseServer = licenseServer;
	}

	@Override
	public void configure(Map<String, Object> configParams) throws ConfigurationException {
		this.informationContainer = ConfigParameterUtils.getInformationContainer(configParams);
	}

	@Override
	public Map<String, Object> work(Map<String, Object> parameter) {
		
		return parameter;
	}
}
