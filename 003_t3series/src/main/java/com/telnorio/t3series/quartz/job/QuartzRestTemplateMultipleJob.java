package com.telnorio.t3series.quartz.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.quartz.InterruptableJob;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerContext;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.quartz.QuartzJobBean;
import org.springframework.web.client.RestTemplate;

/**
 * <b>Web REST API HTTP/HTTPS POST multi-Job Quartz Job class available that use RestTemplate of the Spring Framework.</b>
 * 
 * This class is a class inherited from Spring Framework's QuartzJobBean and has the function of a Quartz Job and a thread.
 * 
 * You can call several REST APIs with JSON POST requests through the RestTemplate class of the Spring framework.
 * 
 * jobDataMap should contain a value as follows:
 * <ul>
 * <li>Each key is a request id, mapped to a <code>Map&lt;String, Object&gt;</code> with scheme, host, port, api and parameters.
 * Requests run in key order, and <code>{requestId::key}</code> in api or parameters is replaced by a value of an earlier response.</li>
 * </ul>
 */
public class QuartzRestTemplateMultipleJob extends QuartzJobBean implements InterruptableJob {

	private static final Logger log = LoggerFactory.getLogger(QuartzRestTemplateMultipleJob.class);

	private volatile boolean isJobInterrupted = false;
	private volatile Thread currThread;

	@SuppressWarnings("unchecked")
	@Override
	protected void executeInternal(JobExecutionContext context) {
		if (!isJobInterrupted) {
			currThread = Thread.currentThread();

			RestTemplate restTemplate = getRestTemplate(context);
			if (restTemplate == null) {
				log.error("RestTemplate bean is null");
				return;
			}

			JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();

			// Every key in the job data map is treated as a request id. The map must therefore
			// hold only request entries, each a Map.
			List<String> requestIds = new ArrayList<>(jobDataMap.keySet());
			// The sort is by string, not by number: "10" runs before "2". A placeholder can only
			// read responses of ids sorted before its own.
			requestIds.sort(String::compareTo);

			// Maps each request id to its response body. A request skipped for missing URL data is
			// stored as null.
			Map<String, Object> responseResult = new HashMap<>();

			for (String requestId : requestIds) {
				Map<String, Object> requestInfo = (Map<String, Object>) jobDataMap.get(requestId);

				ResponseEntity<Object> response = doService(restTemplate, requestId, requestInfo, responseResult);
				// A null is stored too, so later placeholders that name this id find no value and
				// stay unchanged.
				responseResult.put(requestId, response == null ? null : response.getBody());
			}

			context.setResult(responseResult);
		}
	}

	@SuppressWarnings("unchecked")
	private ResponseEntity<Object> doService(RestTemplate restTemplate, String requestId, Map<String, Object> requestInfo, Map<String, Object> responseResult) {
		// The keys and the "http" default are the ones used by QuartzRestTemplateJob.
		String scheme = (String) requestInfo.get(QuartzRestTemplateJob.PARAM_SCHEME);
		if (scheme == null) {
			scheme = QuartzRestTemplateJob.DEFAULT_VALUE_SCHEME;
		}
		String host = (String) requestInfo.get(QuartzRestTemplateJob.PARAM_HOST);
		Object port = requestInfo.get(QuartzRestTemplateJob.PARAM_PORT);
		String api = (String) requestInfo.get(QuartzRestTemplateJob.PARAM_API);
		if (host == null || port == null || api == null) {
			log.error("{}: URL information is not set (host, port, api)", requestId);
			return null;
		}
		int portNumber;
		if (port instanceof Number) {
			portNumber = ((Number) port).intValue();
		} else {
			portNumber = Integer.parseInt(port.toString());
		}

		Map<String, Object> parameters = (Map<String, Object>) requestInfo.get(QuartzRestTemplateJob.PARAM_PARAMETERS);
		if (parameters == null) {
			parameters = new HashMap<>();
		}

		// Placeholders are resolved in api and in every parameter value. Scheme, host and port are
		// used as given.
		api = replaceVariable(api, responseResult);
		// Every parameter value is sent as its string form, so numbers and nested maps arrive as
		// JSON strings. Values must not be null.
		parameters = parameters.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> replaceVariable(e.getValue().toString(), responseResult)));

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<Map<String, Object>> request = new HttpEntity<>(parameters, headers);

		String url = String.format("%s://%s:%d/%s", scheme, host, portNumber, api.startsWith("/") ? api.substring(1) : api);
		return restTemplate.postForEntity(url, request, Object.class);
	}

	/**
	 * Replaces the first "{requestId::key}" with that key's value from an earlier response body,
	 * then repeats on the new text. For example, with {"a": {"id": 7}}, "/job/{a::id}" becomes
	 * "/job/7". If the first brace pair cannot be resolved, the value is returned unchanged and
	 * later placeholders stay as they are.
	 */
	private String replaceVariable(String value, Map<String, Object> workParams) {
		int fromIdx = value.indexOf('{');
		if (fromIdx == -1) {
			return value;
		}
		int toIdx = value.indexOf('}', fromIdx + 1);
		if (toIdx == -1) {
			return value;
		}

		boolean changes = false; // 변경 여부 변수

		String target = value.substring(fromIdx + 1, toIdx).trim();
		// This needs exactly one "::". A target like "a" or "a::b::c" leaves the value unchanged.
		String[] splitTargets = target.split("::");
		if (splitTargets.length == 2) {
			String requestId = splitTargets[0];
			String parameterId = splitTargets[1];
			if (workParams.containsKey(requestId)) {
				@SuppressWarnings("unchecked")
				Map<String, Object> responseResult = (Map<String, Object>) workParams.get(requestId);
				if (responseResult != null && responseResult.containsKey(parameterId)) {
					Object parameterValue = responseResult.get(parameterId);
					if (parameterValue != null) {
						target = parameterValue.toString();
						changes = true;
					}
				}
			}
		}

		// Stops once nothing was substituted. A substituted value that itself holds a placeholder
		// is expanded on the next pass.
		if (!changes) {
			return value;
		}
		
		String newValue = value.substring(0, fromIdx) + target + value.substring(toIdx + 1);
		return replaceVariable(newValue, workParams);
	}

	/**
	 * Returns the RestTemplate bean of the Spring Framework.<br/>
	 * Use bean ids and generic type usage.
	 *
	 * @param context - JobExecutionContext
	 * @return - RestTemplate
	 */
	private RestTemplate getRestTemplate(JobExecutionContext context) {
		try {
			RestTemplate restTemplate = null;

			// This yields null when the scheduler context cannot be read or has no
			// "applicationContext" entry.
			SchedulerContext schedulerContext = context.getScheduler().getContext();
			ApplicationContext applicationContext = (ApplicationContext) schedulerContext.get("applicationContext");
			if (applicationContext != null) {
				restTemplate = applicationContext.getBean("restTemplate", RestTemplate.class);
			}

			return restTemplate;
		} catch (SchedulerException e) {
			return null;
		}
	}

	@Override
	public void interrupt() {
		isJobInterrupted = true;
		if (currThread != null) {
			log.info("Interrupt: {}", currThread.getName());
			currThread.interrupt();
		}
	}

}
