/*
 * Sends one request message to a single configured external service through the platform adapter
 * and merges the reply into the work parameters. configure reads the server, the service, an
 * optional target key and the repeat count. work checks the ids, builds the message from the
 * incoming message contents and calls the service synchronously. It then maps the reply's info
 * block onto this worker's success flag, result code and message. On each failure path, work
 * returns the parameters without the reply contents.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.platform.adaptor.PlatformAdaptorAbstract;
import com.telnorio.t3series.platform.message.MessageOperator;
import com.telnorio.t3series.platform.message.ServiceResultContentException;
import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.util.ObjectUtils;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ExternalSingleServiceRunWorker 외부 서비스를 실행하는 Worker Single Service에 대한 Worker 구현
 *
 */
public class ExternalSingleServiceRunWorker extends AbstractWorker implements WorkerFactoryInterface {
	private static final Logger logger = LoggerFactory.getLogger(ExternalSingleServiceRunWorker.class);
	
	private PlatformAdaptorAbstract adapter;

	protected String serverId;
	protected String serviceId;
	protected String to;
	protected int repeatCount;
	
	public ExternalSingleServiceRunWorker() {
		// The repeat count is 1 unless the "repeat" element supplies one.
		repeatCount = 1;
	}
	
	@Override
	public WorkerInterface createWorker() {
		return new ExternalSingleServiceRunWorker();
	}
	
	@Override
	public void configure(Map<String, Object> configParams) throws ConfigurationException {
		super.configure(configParams);

		SingleInformationContainer informationContainer = ConfigParameterUtils.getInformationContainer(configParams);
		if (informationContainer != null) {
			adapter = (PlatformAdaptorAbstract)informationContainer.getInformation("PLATFORM_ADAPTER");
		}
		// Each value sits in a nested map under the same name as its element, and "to" is read
		// from the "service-id" element.
		serverId = (String) ((Map<String, Object>)configParams.get("server-id")).get("server-id");
		serviceId = (String) ((Map<String, Object>)configParams.get("service-id")).get("service-id");
		to = (String) ((Map<String, Object>)configParams.get("service-id")).get("to");

		Map<String, ?> repeat = (Map<String, Object>)configParams.get("repeat");
		if (repeat != null) {
			Object repeatObj = repeat.get("repeat");
			repeatCount = ObjectUtils.toInteger(repeatObj, Integer.valueOf(1));
		}

		// Trimming here turns an all-blank id into an empty one, which work's checks then reject.
		serverId = serverId.trim();
		serviceId = serviceId.trim();
		if (to != null) {
			to = to.trim();
		}
	}
	
	@Override
	public Map<String, Object> work(final Map<String, Object> workParams) {
		logger.info(" external server: {} service: {}", serverId,serviceId);
		Map<Object, Object> messageContentsToMap = WorkerParameterUtils.getMessageContentsToMap(workParams);
		
		// These checks run on every call and fail before any message is built.
		if (serverId == null || serverId.isEmpty()) {
			setSuccess(false);
			setResultCode("RESULT_CODE_FAIL");
			setResultMessage("server Id is not normal");	
			return workParams;
		}

		if (serviceId == null || serviceId.isEmpty()) {
			setSuccess(false);
			setResultCode("RESULT_CODE_FAIL");
			setResultMessage("service Id is not normal");
			return workParams;
		}
		
		// The request carries a copy of all incoming message contents, and no extra parameters are
		// added.
		Map<Object, Object> contents = new HashMap<>();
		if (messageContentsToMap != null && !messageContentsToMap.isEmpty()) {
			contents.putAll(messageContentsToMap);
		}
		
		final Map<String, Object> message = MessageOperator.makeMessage(	MessageOperator.MessageType.request.toString(), 
																			adapter.getId(),
																			 serverId, 
																			 serviceId,
																			 "",
																			 -1,
																			 repeatCount,
																			 contents);
		
		Map<String, Object> result = adapter.doSyncService(message);
		
		Map<String,Object> resultContents = (Map<String,Object>)result.get("KEY_CONTENTS");
		
		// A reply without KEY_CONTENTS fails the work and leaves workParams untouched.
		if (resultContents == null) {
			setSuccess(false);
			setResultCode("RESULT_CODE_FAIL");
			setResultMessage("contents not found");	
			return workParams;
		}
		
		try {
			// Without an info block, or for any of the three fields it lacks, the status set
			// earlier on this worker is left as it is.
			if (ServiceResultContentOperator.hasInfo(resultContents)) {
				
				Map<String,Object> info = ServiceResultContentOperator.getInfo(resultContents);
				
				if (ServiceResultContentOperator.hasResultSuccess(resultContents)) {					
					setSuccess(ServiceResultContentOperator.isStandardServiceSuccess(resultContents));
				}
				
				if (ServiceResultContentOperator.hasResultCode(resultContents)) {					
					setResultCode(ServiceResultContentOperator.getResultCodeFromInfo(info));
				}
				
				if (ServiceResultContentOperator.hasResultMessage(resultContents)) {
					setResultMessage(ServiceResultContentOperator.getResultMessageFromInfo(info));
				}
			}
		} catch (ServiceResultContentException e) {
			// Malformed info fails the work and returns workParams, and the contents are not
			// merged.
			logger.error(ExceptionUtils.getStackTrace(e));
			setSuccess(false);
			setResultCode("RESULT_CODE_FAIL");
			setResultMessage("result info is not normal");
			return workParams;
		}


		
		// With a "to" key the whole contents map goes under that key; otherwise each content entry
		// is copied into workParams, replacing same-named keys.
		if (to != null) {
			workParams.put(to, resultContents);
		} else {
			workParams.putAll(resultContents);
		}
		
		return workParams;
		
	}
}
