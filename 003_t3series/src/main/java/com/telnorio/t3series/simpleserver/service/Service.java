/*
 * Builds one runnable instance of a configured service and runs it. The constructor asks a
 * ServiceManager for factories, then creates and configures one worker per worker entry and one
 * result provider per provider entry, in the key order of the sorted maps. doService copies the
 * stored work parameters, adds the call contents under INIT_PARAMETER and hands the map to doWork.
 * doWork runs the workers in array order and passes each worker's returned map to the next.
 * makeServiceResult turns the last worker that ran into the reply, using the first applicable
 * result provider on success, and stopService sets an atomic flag that doWork checks before each
 * worker.
 */
package com.telnorio.t3series.simpleserver.service;

import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.simpleserver.resultprovider.ServiceResultProviderFactoryInterface;
import com.telnorio.t3series.simpleserver.resultprovider.ServiceResultProviderInterface;
import com.telnorio.t3series.simpleserver.worker.WorkerFactoryInterface;
import com.telnorio.t3series.simpleserver.worker.WorkerInterface;
import com.telnorio.t3series.util.configuration.Configurable;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 시스템이 제공하는 Service 1개에 해당된다. 
 *
 */
public class Service {

	/**
	 * This class and ServiceManager log under the same fixed logger name, so one logging setting
	 * controls both.
	 */
	private final Logger logger = LoggerFactory.getLogger("com.telnorio.t3simpleserver.service");

	public static final String SERVICE_CONFIG = "SERVICE_CONFIG";

	/**
	 * Key under which the call's input contents travel in the work parameter map; doWork puts it
	 * back if a worker's returned map leaves it out.
	 */
	public static final String INIT_PARAMETER = "init-parameter";

	/**
	 * service ID
	 */
	private final String serviceId;

	/**
	 * service 종료 신호. 
	 */
	private final AtomicBoolean isServiceStop = new AtomicBoolean(false);

	/**
	 * service에 속한 Worker 들. 
	 * workersInfo에 등록된 순서대로 Worker 가 저장되어 있다. 
	 */
	private WorkerInterface[] activeWorkers;

	/**
	 * Stays null when no provider entries are given, and becomes an empty array when a provider
	 * factory is missing; makeServiceResult handles these two cases differently.
	 */
	private ServiceResultProviderInterface[] serviceResultProviders;

	/**
	 * init service인 경우는 workParameter를 가지고 있다.<br>
	 * 각각의 service 실행시마다 단독적으로 사용할 구분된 parameter이다. 
	 */
	private final Map<String, Object> workParameter;

	/** 로그를 debug 레벨로만 남기는 Worker / ResultProvider 들의 class 이름 */
	private final Set<String> essentialWorkers = new HashSet<String>(Arrays.asList(
			"LicenseEvaluationWorker",
			"LicenseWorker",
			"LicenseValidateWorker",
			"LicenseValidationResultProvider"
			));

	/**
	 * service 생성
	 * 
	 * @param			serviceId - Service ID
	 * @param			workersInfo - Service에 속한 Worker 정보
	 * @param			resultProvidersInfo - Service에 속한 ResultProvider 정보
	 * @param			manager - Service Manager
	 * @param			configParameter - 환경 설정
	 * @param			workParameter - 별도 인자로 들어온 경우 Service 실행시마다 별도로 생성된, 그리고 단독적으로 사용될 parameter 
	 * @return		Service 객체
	 */
	public static Service makeService(String serviceId, SortedMap<ServiceWorkerEntry, Map<String, Object>> workersInfo,
			SortedMap<ServiceWorkerEntry, Map<String, Object>> resultProvidersInfo,
			ServiceManager manager, Map<String, ?> configParameter, Map<String, Object> workParameter) {
		return new Service(serviceId, workersInfo, resultProvidersInfo, manager, false, configParameter, workParameter);
	}
		
	/**
	 * Package-private variant, used by ServiceManager.getService when the dispatcher is not a
	 * T3SimpleServerAbstract.
	 */
	static Service makePureService(String serviceId, SortedMap<ServiceWorkerEntry, Map<String, Object>> workersInfo,
			SortedMap<ServiceWorkerEntry, Map<String, Object>> resultProvidersInfo,
			ServiceManager manager, Map<String, ?> configParameter, Map<String, Object> workParameter) {
		return new Service(serviceId, workersInfo, resultProvidersInfo, manager, true, configParameter, workParameter);
	}

	/**
	 * 초기화 service 생성. ResultProvider 없이 생성된다.
	 */
	public static Service makeInitService(String serviceId, SortedMap<ServiceWorkerEntry, Map<String, Object>> workersInfo, 
			ServiceManager manager, Map<String, Object> configParameter, Map<String, Object> workParameter) {
		// An empty TreeMap rather than null, so serviceResultProviders stays null and a successful
		// run returns the last worker's result without any provider.
		return new Service(serviceId, workersInfo, new TreeMap<>(), manager, false, configParameter, workParameter);
	}

	/**
	 * present 의 앞 idx 개 Worker 뒤에 worker 를 둔 배열을 생성한다. 
	 */
	private WorkerInterface[] makeActiveWorkers(int idx, WorkerInterface worker, WorkerInterface[] present) {
		// Example: present of length 3 and idx 1 gives a length-4 array holding present[0],
		// worker, null, null; entries of present from idx onward are not copied.
		WorkerInterface[] activeWorkers = new WorkerInterface[present.length + 1];
		if (idx >= 0) 
			System.arraycopy(present, 0, activeWorkers, 0, idx);
		activeWorkers[idx] = worker;
		return activeWorkers;
	}

	/**
	 * Creates every worker and result provider up front, so each Service object owns its own
	 * instances. A missing worker factory leaves an empty worker array and returns before any
	 * provider is built, so doWork then answers RESULT_CODE_SERVICE_WITH_NO_WORKER.
	 */
	private Service(String serviceId, SortedMap<ServiceWorkerEntry, Map<String, Object>> workersInfo,
			SortedMap<ServiceWorkerEntry, Map<String, Object>> resultProvidersInfo, ServiceManager manager, 
			boolean pure, Map<String, ?> configParameter, Map<String, Object> workParameter) {
		this.serviceId = serviceId;
		this.workParameter = workParameter;

		logger.debug("Service serviceId: {}", serviceId);
		logger.debug("Service workersInfo: {}", workersInfo);

		int idx = 0;
		// Sized from the map, so index idx follows the map's sorted key order, which is also the
		// order in which doWork runs the workers.
		activeWorkers = new WorkerInterface[workersInfo.size()];

		for (Map.Entry<ServiceWorkerEntry, Map<String, Object>> entry : workersInfo.entrySet()) {
			String workerId = entry.getKey().getWorkerId();
			WorkerFactoryInterface workerFactory = manager.getWorkerFactory(workerId);
			if (workerFactory == null) {
				logger.warn("cannot find Worker Factory: {}", workerId);
				activeWorkers = new WorkerInterface[0];
				return;
			}
			
			WorkerInterface worker = workerFactory.createWorker();
			// configure only logs a ConfigurationException, so a worker whose configuration failed
			// is still placed in the array.
			configure(worker, configParameter, entry.getValue());
			
			activeWorkers[idx] = worker;
			idx++;
		}
		
		// Null or empty provider info leaves serviceResultProviders null, so successful results
		// pass through unchanged.
		if (resultProvidersInfo == null || resultProvidersInfo.isEmpty())
			return;
		
		serviceResultProviders = new ServiceResultProviderInterface[resultProvidersInfo.size()];
		idx = 0;
		for (Map.Entry<ServiceWorkerEntry, Map<String, Object>> entry : resultProvidersInfo.entrySet()) {
			String resultProviderId = entry.getKey().getWorkerId();
			ServiceResultProviderFactoryInterface serviceResultProviderFactory = manager.getServiceResultProviderFactory(resultProviderId);
			if (serviceResultProviderFactory == null) {
				logger.warn("cannot find ResultProvider Factory: {}", resultProviderId);
				// An empty array here turns every successful run into RESULT_CODE_FAIL, because
				// makeServiceResult then finds no applicable provider.
				serviceResultProviders = new ServiceResultProviderInterface[0];
				return;
			}
			
			ServiceResultProviderInterface resultProvider = serviceResultProviderFactory.createServiceResultProvider();
			configure(resultProvider, configParameter, entry.getValue());
			
			serviceResultProviders[idx] = resultProvider;
			idx++;
		}
	}

	/**
	 * Builds a fresh map for each component, with the shared settings first and the entry's own
	 * map second, so an entry key overrides a config key of the same name: config {timeout=5} plus
	 * entry {timeout=9} gives timeout=9.
	 */
	private void configure(Configurable resultProvider, Map<String, ?> configParameter, Map<String, Object> resultProviderInfo) {
		Map<String, Object> parameter = new HashMap<>();
		parameter.putAll(configParameter);
		parameter.putAll(resultProviderInfo);
		try {
			resultProvider.configure(parameter);
		} catch (ConfigurationException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
	}

	public String getID() {
		return serviceId;
	}

	/**
	 * 진행중인 관련 프로세스를 종료한다
	 * 다른 PROCESS의 작업을 강제로 종료하는 경우는 없고 로그를 남기고 현재 작업이 끝나기를 기다린다
	 */
	public void stopService() {
		logger.info("Stop service!");
		// Only sets the flag, so a worker that is already running finishes. doWork then skips
		// every later worker and reports RESULT_CODE_STOP_CALLED, and nothing in this class clears
		// the flag.
		isServiceStop.set(true);
	}

	public Map<String, Object> doService(Object contents) {
		if (logger.isInfoEnabled())
			logger.info("Service [{}] starts with {}", getID(), Arrays.toString(activeWorkers));
		// makeInitParameter hands over a copy, so doWork's changes to the map do not reach the
		// stored workParameter.
		return doWork(makeInitParameter(contents));
	}

	/**
	 * 등록된 worker 들을 순서대로 실행하고 service 결과를 만든다.
	 * 
	 * @param workParameter
	 * @return service 결과
	 */
	public Map<String, Object> doWork(Map<String, Object> workParameter) {
		// Covers a service whose worker factory was missing at construction.
		if (activeWorkers == null || activeWorkers.length == 0) {
			return makeServiceResult(workParameter, false, "RESULT_CODE_SERVICE_WITH_NO_WORKER", "");
		}

		List<WorkerInterface> processWorkers = new ArrayList<>();

		// Captured before the loop so it can be restored into maps returned by workers that leave
		// the key out.
		Object initParams = workParameter.get(INIT_PARAMETER);
		WorkerInterface lastWorker = null;
		for (WorkerInterface worker : activeWorkers) {
			// Once the stop flag is seen, the remaining workers are only logged, not run.
			if (this.isServiceStop.get()) {
				logger.info("stop sign found continue work: {}", worker.getClass().getSimpleName());				
			} else {
				if (worker == null) {
					logger.warn("service fail : worker is null");
					break;
				}

				// 마지막에 실행된 worker 가 실패(lastWorker == null 인 경우 실패가 아님)하고
				// 현재 worker가 workOnFail 하지 않다면 현재 worker는 건너뛴다. 
				if (lastWorker != null && !lastWorker.isServiceSucceed() && !worker.workOnFail()) {
					// lastWorker keeps pointing at the failed worker. For example, if A fails, B
					// is not workOnFail and C is workOnFail, then B is skipped and C runs.
					continue;					
				}

				// The null check matters because a previous worker may have returned null, which
				// replaced workParameter.
				if (workParameter != null && !workParameter.containsKey(INIT_PARAMETER)) {
					workParameter.put(INIT_PARAMETER, initParams);
				}
				
				if (essentialWorkers.contains(worker.getClass().getSimpleName())) {
					logger.debug("Service [{}] {} works...", getID(), worker.getClass().getSimpleName());					
				} else {
					logger.info("Service [{}] {} works...", getID(), worker.getClass().getSimpleName());					
				}
				processWorkers.add(worker);

				// The worker receives the live map, not a copy, and its return value becomes the
				// input of the next worker.
				Map<String, Object> neoParameter = worker.work(workParameter);

				lastWorker = worker;

				// worker 작업 후, 바로 다음에 할 작업을 위해 workParameter를 교체한다. 
				workParameter = neoParameter;

				// A complete worker ends the loop early, and its success, code and message become
				// the service result.
				if (worker.isServiceComplete()) {
					if (essentialWorkers.contains(worker.getClass().getSimpleName())) {
						logger.debug("Service [{}] {} works done. result is {}{}", getID(), worker.getClass().getSimpleName(),
								worker.isServiceSucceed(), (worker.isServiceSucceed()) ? "" : " msg: " + worker.getResultMessage());
					} else {
						logger.info("Service [{}] {} works done. result is {}{}", getID(), worker.getClass().getSimpleName(),
								worker.isServiceSucceed(), worker.isServiceSucceed() ? "" : " msg: " + worker.getResultMessage());
					}
					
					break;
				}

				// A null return has already replaced workParameter, so the next worker receives
				// null.
				if (neoParameter == null) {
					logger.warn("{} returns null. will skip this worker's work.", worker.getClass().getSimpleName());
				} else {
					if (essentialWorkers.contains(worker.getClass().getSimpleName())) {
						logger.debug("Service [{}] {} works done. result is {}{}", getID(), worker.getClass().getSimpleName(),
								worker.isServiceSucceed(), (worker.isServiceSucceed()) ? "" : " msg: " + worker.getResultMessage());						
					} else {
						logger.info("Service [{}] {} works done. result is {}{}", getID(), worker.getClass().getSimpleName(),
								worker.isServiceSucceed(), worker.isServiceSucceed() ? "" : " msg: " + worker.getResultMessage());						
					}
				}
			}
		}
		
		// Checked before lastWorker, so a stop decides the result even when some workers
		// succeeded.
		if (this.isServiceStop.get()) {
			return makeServiceResult(workParameter, false, "RESULT_CODE_STOP_CALLED", "Detect stop sign");			
		}

		// Only reached when the loop broke on a null worker before any worker ran, because a stop
		// has already returned above.
		if (lastWorker == null) {
			return makeServiceResult(workParameter, false, "RESULT_CODE_INVALID_WORKER", "");
		}

		// Reflects only the last worker that actually ran; earlier successes or failures do not
		// count.
		return makeServiceResult(workParameter, lastWorker.isServiceSucceed(), lastWorker.getResultCode(), lastWorker.getResultMessage());
	}

	private Map<String, Object> makeInitParameter(Object contents) {
		// Copies the per-service work parameters so that each run starts from the same stored
		// values.
		Map<String, Object> parameter = new HashMap<>(workParameter);

		// Contents are used only when the stored map lacks INIT_PARAMETER, so a value preset there
		// wins over the call's contents.
		if (!parameter.containsKey(INIT_PARAMETER)) {
			parameter.put(INIT_PARAMETER, contents);
		}

		return parameter;
	}

	private Map<String, Object> makeServiceResult(Map<String, Object> parameter, boolean success, String resultCode, String resultMessage) {
		// Failures bypass all result providers and go straight to the I-type content.
		if (!success)
			return ServiceResultContentOperator.createITypeContent(success, resultCode, resultMessage);
		
		if (serviceResultProviders != null) {
			for (ServiceResultProviderInterface each : serviceResultProviders) {
				// Providers are tried in sorted-entry order. The first whose appliable returns
				// true produces the whole result, and later providers are not asked.
				if (each.appliable(parameter, success)) {
					if (essentialWorkers.contains(each.getClass().getSimpleName())) {
						logger.debug("Service [{}] {} works", getID(), each.getClass().getSimpleName());
					} else {
						logger.info("Service [{}] {} works", getID(), each.getClass().getSimpleName());
					}
					Map<String, Object> serviceResult = each.getServiceResult(parameter, success, resultCode, resultMessage);
					if (essentialWorkers.contains(each.getClass().getSimpleName())) {
						logger.debug("Service [{}] {} works done.", getID(), each.getClass().getSimpleName());
					} else {
						logger.info("Service [{}] {} works done.", getID(), each.getClass().getSimpleName());
					}
					return serviceResult;
				}
			}

			String msg = "Service ["+ getID() +"] result provider is not appliable.";
			logger.warn(msg);

			// Also reached when the provider array is empty, which turns a successful run into a
			// failure result.
			return ServiceResultContentOperator.createITypeContent(false, "RESULT_CODE_FAIL", msg);
		}

		// No providers configured, so the worker's own success, code and message are returned.
		return ServiceResultContentOperator.createITypeContent(success, resultCode, resultMessage);
	}

	/********* redefine ************/
	@Override
	public String toString() {
		return serviceId;
	}
}
