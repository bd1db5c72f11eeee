/*
 * Registry that turns configuration into runnable services. Worker and result provider factories
 * are registered by id, and service definitions by id with optional aliases and init steps.
 * getService resolves an id or alias to a definition and builds a new Service on each call, using
 * this manager's factories. Init services are kept in two step-ordered tables, read in ascending
 * step order by getInitServices and getInitServices2. Factories are looked up only when a Service
 * is constructed, so they can be registered before or after the definitions.
 */
package com.telnorio.t3series.simpleserver.service;

import com.telnorio.t3series.simpleserver.T3SimpleServerAbstract;
import com.telnorio.t3series.simpleserver.resultprovider.ServiceResultProviderFactoryInterface;
import com.telnorio.t3series.simpleserver.worker.WorkerFactoryInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceManager {
	public static final String SERVICE_MANAGER = "SERVICE_MANAGER";

	private final Logger logger = LoggerFactory.getLogger("com.telnorio.t3simpleserver.service");

	/** 개별 Service 정보 */
	private final Map<String, ServiceInfo> serviceInfos = new HashMap<>();

	/** serviceId에 대한 alias. alias -> serviceId */
	private final Map<String, String> serviceAliases = new HashMap<>();
	
	/** Initial Service (initStep 순서가 있는 Service 들) */
	private final Map<Integer, String> initServices = new TreeMap<>();
	/**
	 * Second init table; registerService puts a service here when its first non-negative init step
	 * is at array index 1 or later.
	 */
	private final Map<Integer, String> initServices2 = new TreeMap<>();

	/** WorkerId 별 Worker 생성자 */
	private final Map<String, WorkerFactoryInterface> workerFactories = new HashMap<>();

	private final Map<String, ServiceResultProviderFactoryInterface> serviceResultProviderFactories = new HashMap<>();

	/**
	 * Used in this class only for its id in log messages.
	 */
	private final T3SimpleServerAbstract serviceHolder;

	public ServiceManager(T3SimpleServerAbstract serviceHolder) {
		this.serviceHolder = serviceHolder;
	}

	public WorkerFactoryInterface getWorkerFactory(String id) {
		return workerFactories.get(id);
	}
	
	public ServiceResultProviderFactoryInterface getServiceResultProviderFactory(String resultProviderId) {
		return serviceResultProviderFactories.get(resultProviderId);
	}

	/**
	 * service ID 또는 alias 에 해당되는 서비스 객체를 생성한다.
	 * @param serviceId
	 * @return 서비스가 없으면 null
	 */
	public Service getService(String serviceId, Map<String, ?> configParameter, Map<String, Object> workParameter, ServiceDispatcher serviceDispatcher) {
		// Checks ids first and then aliases. Each call returns a fresh Service with its own
		// workers, or null when neither matches.
		ServiceInfo serviceInformation = getServiceInfo(serviceId);

		if (serviceInformation == null) {
			logger.warn("cannot find service: {}", serviceId);
			return null;
		}
		
		// A dispatcher that is a T3SimpleServerAbstract gets makeService; any other dispatcher,
		// including null, gets makePureService.
		if (serviceDispatcher instanceof T3SimpleServerAbstract) {
			return Service.makeService(serviceInformation.getServiceId(), serviceInformation.getWorkersInfo(), serviceInformation.getResultProvidersInfo(), this, configParameter, workParameter);
		} else {
			return Service.makePureService(serviceInformation.getServiceId(), serviceInformation.getWorkersInfo(), serviceInformation.getResultProvidersInfo(), this, configParameter, workParameter);
		}		
	}

	/**
	 * service 정보와 worker factory가 모두 있으면 true  
	 */
	public boolean hasService() {
		// Result provider factories are not part of this check.
		if (serviceInfos.isEmpty() || workerFactories.isEmpty()) {
			return false;
		}
		return true;
	}

	public void registerWorkerFactory(String id, WorkerFactoryInterface factory) {
		logger.info("{} worker factory register {}", serviceHolder.getId(), id);
		if (this.workerFactories.containsKey(id)) {
			// Re-registration replaces the earlier factory, and services built afterwards use the
			// new one.
			logger.info("{} worker is re-defined {}", id, factory.toString());
		} 
		this.workerFactories.put(id, factory);
	}
	
	public void registerServiceResultProviderFactory(String id, ServiceResultProviderFactoryInterface factory) {
		logger.info("{} service result provider factory register {}", serviceHolder.getId(), id);
		// Registering the same id again replaces the earlier factory without a log line.
		this.serviceResultProviderFactories.put(id, factory);
	}

	public void registerService(String serviceId, String aliases, int[] initSteps, 
			SortedMap<ServiceWorkerEntry, Map<String, Object>> workersInfo,
			SortedMap<ServiceWorkerEntry, Map<String, Object>> resultProvidersInfo) {
		registerService(new ServiceInfo(serviceId, workersInfo, resultProvidersInfo, aliases, initSteps));
	}

	/**
	 * Service 정보를 등록한다. 
	 * initStep 이 있으면 초기 Service 로, aliases 가 있으면 alias 로도 등록한다. 
	 * @param serviceInfo
	 */
	public void registerService(ServiceInfo serviceInfo) {
		String serviceId = serviceInfo.getServiceId();
		int initSteps[] = serviceInfo.getInitSteps();
		SortedMap<ServiceWorkerEntry, Map<String, Object>> workersInfo = serviceInfo.getWorkersInfo();

		logger.info("{} service register: {}, init step: {}", serviceHolder.getId(), serviceId, 
				(initSteps == null) ? "" : Arrays.toString(initSteps));
		logger.debug("service workers: {}, workersInfo: {}", serviceId, workersInfo);

		// Old init-table and alias entries for this id are removed first, so a redefinition
		// carries only its new steps and aliases.
		if (this.serviceInfos.containsKey(serviceId)) {
			logger.info("{} service is re-defined", serviceId);
			this.initServices.entrySet().removeIf(entry -> serviceId.equals(entry.getValue())); 
			this.initServices2.entrySet().removeIf(entry -> serviceId.equals(entry.getValue())); 
			this.serviceAliases.entrySet().removeIf(entry -> serviceId.equals(entry.getValue()));
		}
		this.serviceInfos.put(serviceId, serviceInfo);

		if (initSteps != null) {
			// Only the first non-negative entry counts: index 0 goes to initServices, any later
			// index goes to initServices2, and the loop ends there. For example, {-1, 3} registers
			// step 3 in initServices2, while {2, 5} registers only step 2 in initServices.
			for (int i = 0, s = initSteps.length; i < s; i++) {
				int initStep = initSteps[i];				
				if (initStep > -1) {
					Map<Integer, String> initServices = (i == 0) ? this.initServices : this.initServices2;
					// A step that is already taken is not overwritten, and the new service then
					// gets no init entry from this array.
					if (initServices.containsKey(initStep)) {
						logger.warn("{} has initial service with step {}. but {} is already registered with this step.",
								serviceId, initStep, initServices.get(initStep));
						break;
					} else {
						initServices.put(initStep, serviceId);
					}
					break;
				}
			}
		}

		String aliases = serviceInfo.getAliases();
		if (aliases != null) {
			// Example: " a; b;;c " yields the aliases a, b and c, because trim and isEmpty drop
			// the blank pieces.
			String[] split = aliases.split(";");
			for (String alias : split) {
				if (alias == null)
					continue;
				alias = alias.trim();
				if (alias.isEmpty())
					continue;
				// An alias never overwrites an existing alias or service id. Because
				// getServiceInfo tries ids first, a service registered later under an alias's name
				// also takes precedence over that alias.
				if (serviceAliases.containsKey(alias)) {
					logger.warn("alias {} is already defined in aliases table.", alias);
				} else if (serviceInfos.containsKey(alias)) {			
					logger.warn("alias {} is already defined in service table.", alias);
				} else {
					serviceAliases.put(alias, serviceId);
					logger.info("service alias: {} -> {}", serviceId, alias);
				}
			}
		}
	}


	public List<Service> getInitServices(Map<String, Object> configParameter, Map<String, Object> workParameter) {
		return getInitServicesLocal(this.initServices, configParameter, workParameter);
	}
	
	public List<Service> getInitServices2(Map<String, Object> configParameter, Map<String, Object> workParameter) {
		return getInitServicesLocal(this.initServices2, configParameter, workParameter);
	}

	/** 설정된 초기화 Service를 initStep 순서대로 생성한다. 실제 Service 관련 Worker를 생성하고 설정한다.  */
	public List<Service> getInitServicesLocal(Map<Integer, String> initServices, Map<String, Object> configParameter, Map<String, Object> workParameter) {
		List<Service> services = new ArrayList<>();

		// TreeMap values come in ascending step order, which becomes the order of the returned
		// list.
		Collection<String> initServiceIds = initServices.values();		
		for (String serviceId: initServiceIds) {
			ServiceInfo serviceInformation = getServiceInfo(serviceId);
			// Ids with no definition are skipped without a log line.
			if (serviceInformation == null) {
				continue;
			}

			// Init services are built without result providers, so their successful results come
			// straight from the last worker.
			Service initService = Service.makeInitService(
					serviceInformation.getServiceId(), serviceInformation.getWorkersInfo(), this, configParameter, workParameter);

			services.add(initService);
		}

		return services;
	}
	
	private ServiceInfo getServiceInfo(String serviceId) {
		// Direct ids are checked before aliases, and the alias lookup is one level deep: its
		// target is looked up only as a service id.
		ServiceInfo serviceInformation = serviceInfos.get(serviceId);
		if (serviceInformation == null) {
			String actual = serviceAliases.get(serviceId);
			if (actual != null) {
				serviceInformation = serviceInfos.get(actual);
			}
		}
		return serviceInformation;
	}
	
	public Map<String, ServiceInfo> getServiceInfos() {
		// Returns the internal map itself, so callers see later registrations.
		return serviceInfos;
	}
}
