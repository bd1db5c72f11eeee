package com.telnorio.t3series.quartz.job;

import java.util.HashMap;
import java.util.Map;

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
 * <b>Web REST API HTTP/HTTPS POST Quartz Job classes available that use RestTemplate of the Spring Framework.</b>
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
 * <li>parameters: enter the necessary parameters when executing the API.</li>
 * </ul>
 */
public class QuartzRestTemplateJob extends QuartzJobBean implements InterruptableJob {

	private static final Logger log = LoggerFactory.getLogger(QuartzRestTemplateJob.class);

	/**
	 * These keys are public because QuartzRestTemplateMultipleJob reads each request entry with
	 * them.
	 */
	public static final String PARAM_SCHEME = "scheme";
	public static final String PARAM_HOST = "host";
	public static final String PARAM_PORT = "port";
	public static final String PARAM_API = "api";
	public static final String PARAM_PARAMETERS = "parameters";

	public static final String DEFAULT_VALUE_SCHEME = "http";

	private volatile boolean isJobInterrupted = false;
	private volatile Thread currThread;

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

			// Only a missing scheme defaults to "http". Any given value is used as it is.
			String scheme = jobDataMap.getString(PARAM_SCHEME);
			if (scheme == null) {
				scheme = DEFAULT_VALUE_SCHEME;
			}
			String host = jobDataMap.getString(PARAM_HOST);
			Object port = jobDataMap.get(PARAM_PORT);
			String api = jobDataMap.getString(PARAM_API);
			// Scheme and parameters are optional. Without host, port or api, the run ends with
			// only a log entry.
			if (host == null || port == null || api == null) {
				log.error("URL information is not set (host, port, api)");
				return;
			}
			int portNumber;
			// The port may be stored as a number or as text. Text that is not an integer throws
			// NumberFormatException.
			if (port instanceof Number) {
				portNumber = ((Number) port).intValue();
			} else {
				portNumber = Integer.parseInt(port.toString());
			}

			@SuppressWarnings({ "unchecked" })
			Map<String, Object> parameters = (Map<String, Object>) jobDataMap.get(PARAM_PARAMETERS);
			// Without parameters, the body is sent as an empty JSON object.
			if (parameters == null) {
				parameters = new HashMap<>();
			}

			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			HttpEntity<Map<String, Object>> request = new HttpEntity<>(parameters, headers);

			String url = String.format("%s://%s:%d/%s", scheme, host, portNumber, api.startsWith("/") ? api.substring(1) : api);
			// The response body, read as a plain Object, becomes the job result.
			ResponseEntity<Object> response = restTemplate.postForEntity(url, request, Object.class);

			context.setResult(response.getBody());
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

	@Override
	public void interrupt() {
		isJobInterrupted = true;
		if (currThread != null) {
			log.info("Interrupt: {}", currThread.getName());
			currThread.interrupt();
		}
	}

}
