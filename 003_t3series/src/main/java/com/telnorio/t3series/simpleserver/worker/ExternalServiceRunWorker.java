/*
 * Sends request messages to external services through the platform adapter, one for each
 * configured "request" entry, and writes each reply's contents back into the work parameters.
 * configure keeps the adapter and the raw request maps. runExternalServices builds each message
 * from the incoming message contents plus the request's own parameters, registers asynchronous
 * requests with the adapter and queues the rest. It then obtains the asynchronous future, runs the
 * queued requests one by one on the calling thread, and waits on the future before returning
 * workParams.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.platform.ClientHandlerInterface;
import com.telnorio.t3series.platform.adaptor.PlatformAdaptorAbstract;
import com.telnorio.t3series.platform.message.MessageOperator;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.CollectionUtils;
import com.telnorio.t3series.util.ObjectUtils;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ExternalServiceRunWorker 외부 서비스를 실행하는 Worker
 *
 */
public class ExternalServiceRunWorker extends AbstractWorker implements WorkerFactoryInterface {
	private static final Logger logger = LoggerFactory.getLogger(ExternalServiceRunWorker.class);
	
	public static final String ELEMENT_REQUEST = "request";
	public static final String ELEMENT_PARAMETERS = "parameters";
	public static final String ATTRIBUTE_SERVER_ID = "server-id";
	public static final String ATTRIBUTE_SERVICE_ID = "service-id";
	public static final String ATTRIBUTE_REPEAT_COUNT = "repeat";
	public static final String ATTRIBUTE_TO = "to";
	public static final String ATTRIBUTE_USE_ASYNC = "async";
	public static final String ATTRIBUTE_PARAMETER_KEY = "key";
	public static final String ATTRIBUTE_PARAMETER_DEFAULTVALUE = "default-value";
	public static final String ATTRIBUTE_PARAMETER_VALUE = "value";
	public static final String DELIMITER = "#";

	private PlatformAdaptorAbstract adapter;
	/**
	 * Filled by configure and null until then, in which case work returns null.
	 */
	private List<Map<String, Object>> requestInformation;
		
	/**
	 * Grows by one key for every organized reply and is never reset, so it spans all calls on this
	 * instance.
	 */
	private String[] resultKeys = null;
	
	@Override
	public WorkerInterface createWorker() {
		return new ExternalServiceRunWorker();
	}
	
	@Override
	public void configure(Map<String, Object> configParams) throws ConfigurationException {
		super.configure(configParams);

		SingleInformationContainer informationContainer = ConfigParameterUtils.getInformationContainer(configParams);
		if (informationContainer != null) {
			// The adapter stays null when the parameters carry no information container.
			adapter = (PlatformAdaptorAbstract)informationContainer.getInformation("PLATFORM_ADAPTER");
		}
		requestInformation = new ArrayList<>();
		
		for (Object requestObj : Configuration.ConfigurationMapUtils.children(configParams, ELEMENT_REQUEST)) {
			requestInformation.add((Map<String, Object>)requestObj);
		}
		
	}
	
	@Override
	public Map<String, Object> work(final Map<String, Object> workParams) {
		if (requestInformation == null) {
			return null;
		}
		return runExternalServices(adapter, requestInformation, workParams);
	}
	
	public Map<String, Object> runExternalServices(PlatformAdaptorAbstract adapter, List<Map<String, Object>> requestInformation, final Map<String, Object> workParams) {
		final Map<String, Object> result = new HashMap<>();
		final Map<String,Map<String,Object>> syncJobs= new HashMap<String, Map<String,Object>>();
		
		for (Map<String, Object> requestMap : requestInformation) {
			final String serverId = (String) requestMap.get(ATTRIBUTE_SERVER_ID);
			final String serviceId = (String) requestMap.get(ATTRIBUTE_SERVICE_ID);
			final Object to = requestMap.get(ATTRIBUTE_TO);

			// A missing repeat attribute becomes -1.
			int repeat = ObjectUtils.toInteger(requestMap.get(ATTRIBUTE_REPEAT_COUNT), Integer.valueOf(-1));
			String async = (String) requestMap.get(ATTRIBUTE_USE_ASYNC);
			
			// Requests with a missing or blank server id or service id are skipped and send no
			// message.
			if (serviceId != null && 
					serverId != null && 
					!serviceId.trim().isEmpty() && 
					!serverId.trim().isEmpty()) {
				// The identity is the key under which the reply contents are stored in workParams.
				final String serviceItem = makeServiceIdentity(serverId, serviceId, to);
				logger.info("configure external service from [{}]", serviceItem);
				
				Map<Object, Object> contents = new HashMap<>();
				
				// Contents start as a copy of the incoming message contents, so configured
				// parameters override same-named incoming values.
				Map<Object, Object> messageContentsToMap = WorkerParameterUtils.getMessageContentsToMap(workParams);
				if (messageContentsToMap != null && !messageContentsToMap.isEmpty()) {
					contents.putAll(messageContentsToMap);
				}
				
				if (requestMap.containsKey(ELEMENT_PARAMETERS)) {
					Map<String, Object> parameterMap = (Map<String, Object>)requestMap.get(ELEMENT_PARAMETERS);
					for (Object parameter : parameterMap.values()) {
						
						for (Map<String, Object> paramMap : CollectionUtils.getIterations(parameter)) {
							// Each parameter entry must carry a key. A fixed value wins; otherwise
							// the incoming message value under that key is used, then the default
							// value, then an empty string.
							String paramKey = paramMap.get(ATTRIBUTE_PARAMETER_KEY).toString();
							Object paramValue = paramMap.get(ATTRIBUTE_PARAMETER_VALUE);
							if (paramValue == null) {
								Object defaultValue = paramMap.get(ATTRIBUTE_PARAMETER_DEFAULTVALUE);
								paramValue = WorkerParameterUtils.getMessageContentValue(workParams, paramKey, defaultValue != null? defaultValue.toString() : "");
							}
							contents.put(paramKey, paramValue);
						}
					}
				}
				
				final Map<String, Object> message = MessageOperator.makeMessage(	MessageOperator.MessageType.request.toString(), 
																					adapter.getId(),
																					 serverId, 
																					 serviceId,
																					 "",
																					 -1,
																					 repeat,
																					 contents);
				
				// Only the exact string "yes" selects asynchronous mode; any other value, or none,
				// runs the request synchronously.
				if ("yes".equals(async)) {
					ClientHandlerInterface clientHandler = new ClientHandlerInterface() {
						@Override
						public void handle(Map<String, Object> message) {
							logger.debug("async service {} makes result..", serviceId);
							if (message != null) {
								synchronized (result) {
									organizeResult(message, serviceItem, workParams);
									result.putAll(message);
								}
							}
						}
						
						@Override
						public boolean handled() {
							// Reports handled once any reply on this instance has been organized,
							// since resultKeys starts out null.
							return resultKeys != null;
						}
						
					};
					logger.info("register async job: {}", serviceItem);
					adapter.addAsyncServiceJob(this, message, clientHandler);
				}else{
					// Synchronous jobs are keyed by identity, so two requests with the same "to"
					// keep only the later message.
					syncJobs.put(serviceItem, message);
				}
			}
		}
		// The future is obtained before the synchronous loop and awaited only after it.
		Future<Boolean> future = adapter.doAsyncService(this);
		
		Set<Map.Entry<String, Map<String, Object>>> entrySet = syncJobs.entrySet();
		for (Map.Entry<String, Map<String, Object>> job : entrySet) {
			String key = job.getKey();
			Map<String, Object> syncResult = adapter.doSyncService(job.getValue());
			// The asynchronous handlers and this loop both update workParams and resultKeys while
			// holding the lock on result.
			synchronized (result) {
				organizeResult(syncResult, key, workParams);
				result.putAll(syncResult);
			}
		}
		try {
			future.get();
		} catch (ExecutionException e) {
			logger.warn(ExceptionUtils.getStackTrace(e));
		} catch (InterruptedException e) {
			logger.warn(ExceptionUtils.getStackTrace(e));
			// Restores the interrupt flag so callers can still see the interruption; workParams is
			// returned either way.
			Thread.currentThread().interrupt();
		}
		
		return workParams;
	}
	
	private void organizeResult(Map<String, Object> result,String serviceKey, Map<String, Object> workParams ){
		// Example: server "A", service "B" and no "to" store the reply's KEY_CONTENTS map under
		// the workParams key "A#B". A missing contents map is stored as null.
		Map<String,Object> cont=(Map<String, Object>) result.get("KEY_CONTENTS");
		workParams.put(serviceKey, cont);
		if(resultKeys==null){
			resultKeys=new String[0];
		}
		resultKeys=ArrayUtils.appendOf(resultKeys, serviceKey);
	}
	
	/**
	 * Any non-null "to" replaces the server#service form entirely.
	 */
	public String makeServiceIdentity(String serverId, String serviceId, Object to) {
		if (to == null) {
			return serverId + DELIMITER + serviceId;
		} else {
			return (String) to;
		}

	}
}
