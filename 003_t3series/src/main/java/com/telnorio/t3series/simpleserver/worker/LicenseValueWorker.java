/*
 * Copies server license key/value pairs into the request. configure takes the "LICENSE_VALUES"
 * object from the shared information container. work turns its expected-value items into a map
 * stored under "MAPDATA" in the parameter map. When that object is missing, or reading the items
 * throws IOException, the worker reports failure with RESULT_CODE_LICENSE_INVALID and adds no
 * "MAPDATA" entry.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.license.ExpectedValueAbstract;
import com.telnorio.t3series.license.LicenseItem;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseValueWorker extends AbstractWorker implements WorkerFactoryInterface {
	private static final Logger logger = LoggerFactory.getLogger(LicenseValueWorker.class);

	private ExpectedValueAbstract licenseValues;

	@Override
	public WorkerInterface createWorker() {
		return new LicenseValueWorker();
	}

	@Override
	public void configure(Map<String, Object> configParams) throws ConfigurationException {
		SingleInformationContainer informationContainer = ConfigParameterUtils.getInformationContainer(configParams);
		if (informationContainer != null) {
			// Without an information container, licenseValues stays null, and work then reports
			// failure.
			this.licenseValues = (ExpectedValueAbstract) informationContainer.getInformation("LICENSE_VALUES");
		}
	}

	@Override
	public Map<String, Object> work(Map<String, Object> parameter) {
		
		if (this.licenseValues == null) {
			this.setSuccess(false);
			String serviceResultMessage = "cannot find server license values";
			this.setResultCode("RESULT_CODE_LICENSE_INVALID");
			logger.warn(serviceResultMessage);
			this.setResultMessage(serviceResultMessage);
			return parameter;
		}
		
		Map<String, Object> licenseValueResult = new HashMap<>();
		
		try {
			List<LicenseItem> licenseItems = this.licenseValues.getExpectedValues();
			// Items with the same key overwrite one another, so the last one read wins.
			for (LicenseItem item : licenseItems) {
				licenseValueResult.put(item.getKey(), item.getValue());
			}
			
			this.setSuccess(true);
			this.setResultCode("RESULT_CODE_SUCCESS");
			
			// The map is stored only after every item is read, so an IOException partway through
			// leaves "MAPDATA" unset.
			parameter.put("MAPDATA", licenseValueResult);			
		} catch (IOException e) {
			this.setSuccess(false);
			this.setResultCode("RESULT_CODE_LICENSE_INVALID");
			this.setResultMessage(e + e.getMessage());
			logger.warn(ExceptionUtils.getStackTrace(e));
		}
		return parameter;
	}
}
