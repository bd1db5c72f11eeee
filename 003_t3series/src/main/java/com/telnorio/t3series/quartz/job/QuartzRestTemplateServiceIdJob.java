package com.telnorio.t3series.quartz.job;

import java.util.HashMap;
import java.util.Map;

import org.quartz.InterruptableJob;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerContext;
import org.quartz.SchedulerException;
import org.quartz.UnableToInterruptJobException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.quartz.QuartzJobBean;
import org.springframework.web.client.RestTemplate;

/**
 * <b>service-Id Web REST API HTTP/HTTPS POST Quartz Job classes available that use RestTemplate of the Spring Framework.</b>
 * 
 * This class is a class inherited from Spring Framework's QuartzJobBean and has the function of a Quartz Job and a thread.
 * 
 * You can call a REST API with a JSON POST request through the RestTemplate class of the Spring framework.
 * 
 * jobDataMap should contain a value as follows:
 * <ul>
 * <li>scheme: HTTP/HTTPS is specified. If omitted, use HTTP.
 * <li>host: Type the hostname or IP of the result to be executed in <code>String</code>.</li>
 * <li>port: Enter the port number of the result to be executed.</li>
 * <li>api: Enter the API to be executed as a result.</li>
 * <li>service-id: Service Id when executing the API.</li>
 * <li>parameters: enter the necessary parameters when executing the API.</li>
 * </ul>
 */
public class QuartzRestTemplateServiceIdJob extends QuartzJobBean implements InterruptableJob {

	/*
	 * IMPORTANT: 클래스명과 jobDataMap의 파라미터명이 변경되면 설정된 전체 Quartz Job의 데이터를 수정해야 합니다. - ID, JOB_CLASS_NAME,
	 * JOB_DATA
	 */

	private static final Logger log = LoggerFactory.getLogger(QuartzRestTemplateServiceIdJob.class);

	@Autowired
	private ApplicationContext applicationContext;

	public static final String PARAM_SCHEME = "scheme";
	public static final String PARAM_HOST = "host";
	public static final String PARAM_PORT = "port";
	public static final String PARAM_API = "api";

	/**
	 * The request body is built from the two KEY_ names below; service-id supplies the value of
	 * KEY_SERVICE.
	 */
	public static final String PARAM_ID = "id";
	public static final String PARAM_SERVICE_ID = "service-id";
	public static final String PARAM_PARAMETERS = "parameters";

	public static final String PARAM_KEY_SERVICE = "KEY_SERVICE";
	public static final String PARAM_KEY_CONTENT = "KEY_CONTENTS";

	public static final String DEFAULT_VALUE_SCHEME = "http";

	private volatile boolean isJobInterrupted = false;
	private volatile Thread currThread;

	@SuppressWarnings("unchecked")
	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		if (!isJobInterrupted) {
			currThread = Thread.currentThread();

			RestTemplate restTemplate = getRestTemplate(context);
			if (restTemplate == null) {
				log.error("RestTemplate bean is null");
				return;
			}

			JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();

			String scheme = jobDataMap.getString(PARAM_SCHEME);
			if (scheme == null) {
				scheme = DEFAULT_VALUE_SCHEME;
			}
			String host = jobDataMap.getString(PARAM_HOST);
			Object port = jobDataMap.get(PARAM_PORT);
			String api = jobDataMap.getString(PARAM_API);
			String serviceId = jobDataMap.getString(PARAM_SERVICE_ID);
			// Unlike QuartzRestTemplateJob, this job also requires service-id.
			if (host == null || port == null || api == null || serviceId == null) {
				log.error("URL information is not set (host, port, api, serviceId)");
				return;
			}
			int portNumber;
			if (port instanceof Number) {
				portNumber = ((Number) port).intValue();
			} else {
				portNumber = Integer.parseInt(port.toString());
			}

			Map<String, Object> parameters = (Map<String, Object>) jobDataMap.get(PARAM_PARAMETERS);
			if (parameters == null) {
				parameters = new HashMap<>();
			}

			// The body is {"KEY_SERVICE": serviceId, "KEY_CONTENTS": parameters}. KEY_CONTENTS
			// takes the raw job data entry, so an absent entry is sent as null.
			Map<String, Object> parameterGroup = new HashMap<>();
			Map<String, Object> parameter = (Map<String, Object>) jobDataMap.get(PARAM_PARAMETERS);
			parameterGroup.put(PARAM_KEY_SERVICE, serviceId);
			parameterGroup.put(PARAM_KEY_CONTENT, parameter);

			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			HttpEntity<Map<String, Object>> request = new HttpEntity<>(parameterGroup, headers);

			String url = String.format("%s://%s:%d/%s", scheme, host, portNumber, api.startsWith("/") ? api.substring(1) : api);
			ResponseEntity<Object> response = restTemplate.postForEntity(url, request, Object.class);

			// The response is expected as {"KEY_CONTENTS": {"INFO": {"RESULT_SUCCESS": boolean,
			// "RESULT_MESSAGE": text}}}. Any other shape throws ClassCastException or
			// NullPointerException instead of JobExecutionException.
			Map<String, Object> body = (Map<String, Object>) response.getBody();
			Map<String, Object> info = (Map<String, Object>) ((Map<String, Object>) body.get("KEY_CONTENTS")).get("INFO");
			Boolean status = (Boolean) info.get("RESULT_SUCCESS");

			// A false flag fails the job with the server's message. A missing flag throws
			// NullPointerException when unboxed.
			if (!status) {
				String msg = (String) info.get("RESULT_MESSAGE");
				throw new JobExecutionException(msg);
			}

			// The full response body is stored as the result only on success.
			context.setResult(body);
		}
	}

	@Override
	public void interrupt() throws UnableToInterruptJobException {
		// Set here but checked only at the start of executeInternal. A running call is reached
		// only through currThread.
		isJobInterrupted = true;
		if (currThread != null) {
			log.info("Interrupt: {}", currThread.getName());
			currThread.interrupt();
		}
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

}
