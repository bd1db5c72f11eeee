/*
 * Runs another service by id and passes its outcome back as this worker's result. configure reads
 * the "service-id" element and its "to" attribute. work passes those and the stored configuration
 * map to runInternalService, which can also be called directly with other ids and maps. That
 * method looks the service up through the configuration's ServiceManager and copies the success
 * flag, result code and message from the result's info onto this worker. It returns either the raw
 * service result or the work parameters holding that result.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.platform.message.ServiceResultContentException;
import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.simpleserver.service.Service;
import com.telnorio.t3series.simpleserver.service.ServiceDispatcher;
import com.telnorio.t3series.simpleserver.service.ServiceManager;
import com.telnorio.t3series.util.configuration.Configuration.ConfigurationMapUtils;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalServiceRunWorker extends AbstractWorker implements ServiceDispatcher, WorkerFactoryInterface {

	private static final Logger logger = LoggerFactory.getLogger(InternalServiceRunWorker.class);

	private String serviceId;
	private String resultKey;

	@Override
	public WorkerInterface createWorker() {
		return new InternalServiceRunWorker();
	}

	@Override
	public void configure(Map<String, Object> configParams) throws ConfigurationException {
		super.configure(configParams);
		
		String serviceIdElement = "service-id";
		Object serviceIdObj = ConfigurationMapUtils.firstChild(configParams, serviceIdElement);
		this.serviceId = ConfigurationMapUtils.value(serviceIdObj, serviceIdElement);
		// The "to" attribute decides the return shape: when it is null or empty, the service
		// result itself is returned instead of being stored in the work parameters.
		this.resultKey = ConfigurationMapUtils.attribute(serviceIdObj, "to");
	}

	@Override
	public Map<String, Object> work(Map<String, Object> parameter) {
		return runInternalService(this.serviceId, this.resultKey, this.configParams, parameter);
	}

	public Map<String, Object> runInternalService(String srvId, String rtKey, Map<String, Object> configParams, Map<String, Object> workParams) {
		// A missing id, service manager or service each logs a warning and returns null, not the
		// work parameters.
		ServiceManager sm = ConfigParameterUtils.getServiceManager(configParams);
		
		if (srvId == null) {
			logger.warn("service id is not specified.");
			return null;
		}
		
		if (sm == null) {
			logger.warn("service manager is invalid.");
			return null;
		}

		// The worker passes itself as the ServiceDispatcher argument.
		Service service = sm.<Service>getService(srvId, configParams, workParams, this);
		
		if (service == null) {
			logger.warn("service is not defined: {}", srvId);
			return null;
		}

		Map<String, Object> result = service.doService(workParams);
		// Each info field is copied only when present, so a result without info leaves the
		// worker's earlier success, code and message as they were. A ServiceResultContentException
		// is only logged, and the result is still returned.
		try {
			if (ServiceResultContentOperator.hasInfo(result)) {
				Map<String, Object> info = ServiceResultContentOperator.getInfo(result);
				if (ServiceResultContentOperator.hasResultSuccess(result)) {
					this.setSuccess(ServiceResultContentOperator.isStandardServiceSuccess(result));
				}
				if (ServiceResultContentOperator.hasResultCode(result)) {
					this.setResultCode(ServiceResultContentOperator.getResultCodeFromInfo(info));
				}
				if (ServiceResultContentOperator.hasResultMessage(result)) {
					this.setResultMessage(ServiceResultContentOperator.getResultMessageFromInfo(info));
				}
			}
		} catch (ServiceResultContentException e) {
			logger.warn(ExceptionUtils.getStackTrace(e));
		}
		
		if (rtKey == null || rtKey.isEmpty()) {
			return result;
		} else {
			// Example: with to="SRV_RESULT", the service map is stored under "SRV_RESULT" in the
			// caller's own workParams map, which is changed in place and returned.
			workParams.put(rtKey, result);
			return workParams;
		}
	}
}
