/*
 * Abstract server base that builds engines, workers, result providers and services from a
 * configuration directory and then runs incoming messages through those services on an executor
 * with a time limit. The constructor fixes the config path, server id and shared parameter map;
 * configure() must run before initialize(), because it fills the engine container and service
 * manager that the init services and doService later read. The configParams map is shared state:
 * an information container holding the license status is placed in it and later the service
 * manager. Subclasses supply extra configuration, initialization, a local license value and hidden
 * services. Two inner worker factories let a running service re-read the configuration or reset
 * the license status, and both rerun the init services.
 */
package com.telnorio.t3series.simpleserver;

import com.telnorio.t3series.platform.message.MessageOperator;
import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.simpleserver.common.ApplicationConstants;
import com.telnorio.t3series.simpleserver.engine.AbstractEngine;
import com.telnorio.t3series.simpleserver.engine.EngineContainer;
import com.telnorio.t3series.simpleserver.engine.EngineMatcher;
import com.telnorio.t3series.simpleserver.license.ServerLicenseStatus;
import com.telnorio.t3series.simpleserver.license.ServerLicenseValue;
import com.telnorio.t3series.simpleserver.resultprovider.ServiceResultProviderFactoryInterface;
import com.telnorio.t3series.simpleserver.service.Service;
import com.telnorio.t3series.simpleserver.service.ServiceDispatcher;
import com.telnorio.t3series.simpleserver.service.ServiceManager;
import com.telnorio.t3series.simpleserver.service.ServiceWorkerEntry;
import com.telnorio.t3series.simpleserver.service.T3ExecutorService;
import com.telnorio.t3series.simpleserver.worker.AbstractWorker;
import com.telnorio.t3series.simpleserver.worker.ConfigParameterUtils;
import com.telnorio.t3series.simpleserver.worker.SingleInformationContainer;
import com.telnorio.t3series.simpleserver.worker.WorkerFactoryInterface;
import com.telnorio.t3series.simpleserver.worker.WorkerInterface;
import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.ObjectUtils;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationBuilder;
import com.telnorio.t3series.util.configuration.ConfigurationException;
import com.telnorio.t3series.util.configuration.MutableConfiguration;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.jdom2.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class T3SimpleServerAbstract implements ServiceDispatcher {
	protected final static Logger logger = LoggerFactory.getLogger("com.telnorio.t3simpleserver");
	
	/**
	 * Caller-supplied map kept by reference and written to (information container, service
	 * manager), so it must be mutable; the same map is handed to every service lookup.
	 */
	private final Map<String, Object> configParams;
	/**
	 * Per-server working map created empty here and passed with configParams to service lookups
	 * and the first init-service run of initialize().
	 */
	private final Map<String, Object> workParams;
	
	/**
	 * Stays null when the constructor gets null or an empty string, so responses and license
	 * values then carry a null id.
	 */
	private String serverId;
	
	private final ServiceManager serviceManager = new ServiceManager(this);
	private String configPath = ApplicationConstants.PATH_CONFIG;
	/**
	 * Filled lazily by getLicenseValue() from the subclass, or set directly by setLicenseValue().
	 */
	private ServerLicenseValue licenseValue;

	/**
	 * A null configPath keeps the default path; an INFORMATION_CONTAINER already in configParams
	 * is kept, so several servers can share one container if the caller supplies it.
	 */
	public T3SimpleServerAbstract(String configPath, final Map<String, Object> configParams, String serverId) {
		if (configPath != null) {
			this.configPath = configPath;
		}
		if (serverId != null && !serverId.isEmpty()) {
			this.serverId = serverId;
		}
		this.configParams = configParams;
		if(!this.configParams.containsKey("INFORMATION_CONTAINER")) {
			this.configParams.put("INFORMATION_CONTAINER", new SingleInformationContainer());
		}
		workParams = new HashMap<>();
	}

	/**
	 * The license status is stored in the information container before the defaults and engines
	 * are configured, so engines and LicenseInitializerWorker find it there; workers, result
	 * providers and services follow, then subclass extras.
	 */
	public void configure() {
		SingleInformationContainer informationContainer = getInformationContainer();
		ServerLicenseStatus serverLicenseStatus = new ServerLicenseStatus();
		informationContainer.addInformation("SERVER_LICENSE_STATUS", serverLicenseStatus);

		T3SimpleServerConfig.getInstance().configureDefault(this);

		Configuration configuration = getConfiguration();
		
		configureEngineInformation(configuration, serverLicenseStatus);
		configureServiceInformation(configuration);
		configureOther(configuration);
	}
	
	/**
	 * Call after configure(): subclass setup runs first, then only the first-phase init services;
	 * the second phase runs later through runInitServices2().
	 */
	public void initialize() {
		initializeOther(configParams, workParams);
		runInitServices(configParams, workParams);
	}
	
	public String getId() {
		return this.serverId;
	}

	protected SingleInformationContainer getInformationContainer() {
		return ConfigParameterUtils.getInformationContainer(configParams);
	}
	
	protected abstract void configureOther(Configuration configuration);
	protected abstract void initializeOther(final Map<String, Object> configParams, final Map<String, Object> workParams);
	
	protected abstract ServerLicenseValue createLocalLicenseValue();
	protected abstract void registerHiddenServices(ServiceManager serviceManager);
	
	/**
	 * Stamps this server's id onto the value before storing it; a null argument throws a
	 * NullPointerException on the first line.
	 */
	public void setLicenseValue(ServerLicenseValue licenseValue) {
		licenseValue.setServerId(getId());
		this.licenseValue = licenseValue;
	}

	/**
	 * First call asks the subclass for a local value and caches it; later calls return the same
	 * object until setLicenseValue replaces it.
	 */
	public ServerLicenseValue getLicenseValue() {
		if (licenseValue == null) {
			licenseValue = createLocalLicenseValue();
		}

		return licenseValue;
	}
	
	/**
	 * The path "MISSING_CONFIGURATION" skips reading entirely; a parse or IO failure is only
	 * logged, and both cases give the builder's empty configuration instead of an exception.
	 */
	protected Configuration getConfiguration() {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		
		if("MISSING_CONFIGURATION".equals(this.configPath)) {
			return builder.empty();
		}
		
		try {
			return builder.buildDir(this.configPath);
		} catch (JDOMException | IOException | ConfigurationException e) {
			logger.warn(ExceptionUtils.getStackTrace(e));
		}
		return builder.empty();
	}
	
	/**
	 * Looks the service up by the KEY_SERVICE entry; an unknown id answers at once with
	 * RESULT_CODE_MISSING_SERVICE. Otherwise the service runs on a fresh executor that the finally
	 * block shuts down whatever the outcome.
	 */
	public Map<String, Object> doService(final Map<String, Object> message) {
		logger.debug("Handle message: {}", message);

		final String serviceId = (String) message.get("KEY_SERVICE");
		Service service = getServiceManager().getService(serviceId, configParams, workParams, this);
		
		if(service == null) {
			String msg = "Service(" + serviceId + ") not found";
			logger.warn(msg);
			return MessageOperator.makeResponseMessage(this.serverId, message, ServiceResultContentOperator.createITypeContent(false, "RESULT_CODE_MISSING_SERVICE", msg));
		}
		
		T3ExecutorService executorService = new T3ExecutorService();
		Future<Map<String, Object>> future = executorService.submit(service, message);

		try {
			final long timeoutSec = MessageOperator.getTimeoutSecFromNow(message);
			if (timeoutSec > -1) {
				logger.debug("Timeout timeoutSec from now {}", timeoutSec);
			}
			// The timeout is passed to future.get as computed, including -1; the debug log above
			// is written only when it is -1 or more.
			final Map<String, Object> result = future.get(timeoutSec, TimeUnit.SECONDS);
			return MessageOperator.makeResponseMessage(this.serverId, message, result);
		} catch (TimeoutException e) {
			logger.warn(e.getMessage());
			// On timeout the service is told to stop, since the caller no longer waits for its
			// result.
			service.stopService();
			return makeExceptionMessage(message, "RESULT_CODE_TIMEOUT", "time out : " + MessageOperator.getTimeoutSec(message) + "sec");
		} catch (ExecutionException e) {
			logger.warn(e.getMessage());
			return makeExceptionMessage(message, "RESULT_CODE_FAIL", e.getMessage());
		} catch (final InterruptedException e) {
			logger.warn(e.getMessage());
			// Restores the interrupt flag that catching InterruptedException cleared, so callers
			// up the stack still see it.
			Thread.currentThread().interrupt();
			return makeExceptionMessage(message, "RESULT_CODE_STOP_CALLED", e.getMessage());
		} finally {
			executorService.shutdown();
		}
	}

	/**
	 * Error responses take the request's KEY_FROM as the sender argument, while the success path
	 * in doService passes this server's id.
	 */
	private Map<String, Object> makeExceptionMessage(Map<String, Object> requestMessage, String code, String message) {
		String from = (String) requestMessage.get("KEY_FROM");
		Map<String, Object> serviceResultTypeIInformation = ServiceResultContentOperator.createITypeContent(false, code, message);
		return MessageOperator.makeResponseMessage(from, requestMessage, serviceResultTypeIInformation);
	}
	
	protected void runInitServices(Map<String, Object> configParameter, Map<String, Object> workParameter) {
		logger.info("Init-services runs: {}", getId());
		runInitServicesLocal(false, configParameter, workParameter);
		logger.info("Init-services runs done: {}", getId());
	}
	
	protected void runInitServices2(Map<String, Object> configParameter, Map<String, Object> workParameter) {
		logger.info("Init-services2 runs: {}", getId());
		runInitServicesLocal(true, configParameter, workParameter);
		logger.info("Init-services2 runs done: {}", getId());
	}
	
	public void runInitServices2() {
		runInitServices2(configParams, workParams);
	}
	
	/**
	 * The late flag picks the second-phase list. Null entries are skipped, and each service runs
	 * synchronously with its own new empty message map.
	 */
	private void runInitServicesLocal(boolean late, Map<String, Object> configParameter, Map<String, Object> workParameter) {
		List<Service> initServices = late ? getServiceManager().getInitServices2(configParameter, workParameter) : getServiceManager().getInitServices(configParameter, workParameter);

		for(Service service : initServices) {
			if(service !=null ) {
				service.doService(new HashMap<>());
			}
		}
	}

	/**
	 * Worker and result-provider factories are registered before the services that name them, and
	 * subclass hidden services last; an empty service manager only produces a warning.
	 */
	private void configureServiceInformation(Configuration configuration) {
		configureWorkers(configuration);
		configureServiceResultProviders(configuration);
		configureServices(configuration);
		registerHiddenServices(getServiceManager());
		
		if(getServiceManager().hasService() == false) {
			logger.warn("Service configuration information (services, worker) is not valid");
		}
	}

	/**
	 * Empties the singleton engine container first, so a configuration without a matcher-class
	 * leaves no engines at all. Any exception stops the loop, but engines already registered
	 * remain.
	 */
	private void configureEngineInformation(
			Configuration configuration, 
			ServerLicenseStatus serverLicenseStatus) {
		
		SingleInformationContainer informationContainer = getInformationContainer();
		
		try {
			EngineContainer engineContainer = EngineContainer.getInstance();
			engineContainer.removeEngines();
			
			Configuration containerElement = configuration.getChild("container");
			
			String matcherClass = containerElement.getAttribute("matcher-class", null);
			if (matcherClass == null) {
				return;
			}
			
			Class<?> matcherClazz = Class.forName(matcherClass);
			EngineMatcher engineWrapperMatcher = (EngineMatcher) matcherClazz.getDeclaredConstructor().newInstance();
			engineContainer.setEngineWrapperMatcher(engineWrapperMatcher);
			
			if(serverLicenseStatus != null) {
				engineContainer.setServerLicenseStatus(serverLicenseStatus);
			}
			
			// Engine groups may sit directly under the container element or inside an
			// engine-groups wrapper.
			Configuration children = engineGroupsConfiguration(containerElement);
			
			Configuration[] children2 = children.getChildren("engine-group");
			for (Configuration engineGroupElement : children2) {
				// Groups without an id and engines without an id or factory-class are skipped
				// silently.
				String engineGrpId = engineGroupElement.getAttribute("id", null);
				if (engineGrpId == null) {
					continue;
				}
				
				Configuration[] children3 = engineGroupElement.getChildren("engine");
				for (Configuration engineElement : children3) {
					String engineId = engineElement.getAttribute("id", null);
					if (engineId == null) {
						continue;
					}
					
					final String engineWrapperFactoryClass = engineElement.getAttribute("factory-class", null);
					if (engineWrapperFactoryClass == null) {
						continue;
					}

					logger.info("Configure Engine Group: {}-{}", engineId, engineWrapperFactoryClass);
					Class<?> clazz = Class.forName(engineWrapperFactoryClass);
					AbstractEngine engineWrapper = (AbstractEngine) clazz.getDeclaredConstructor().newInstance();
					// The engine gets a copy of its element, so references added below do not
					// change the shared configuration tree.
					Configuration cloneConfiguration = engineElement.cloneConfiguration();
					Map<String, Object> elementMap = engineElement.toMap();
					Object references = elementMap.get("references");
					if (references != null) {
						// Each reference's refer attribute names top-level elements; every
						// top-level child with that name is cloned into the engine's copy, and
						// only when that copy is mutable.
						for (Object refObj : Configuration.ConfigurationMapUtils.children(references, "reference")) {
							@SuppressWarnings("unchecked")
							Map<String, Object> ref = (Map<String, Object>)refObj;
							String target = (String) ref.get("refer");
							if (target != null && !target.isEmpty()) {
								if (cloneConfiguration instanceof MutableConfiguration) {
									Configuration[] children5 = configuration.getChildren(target);
									for (Configuration child : children5) {
										((MutableConfiguration)cloneConfiguration).addChild(child.cloneConfiguration());
									}
								}
							}
						}
					}
					engineWrapper.configure(cloneConfiguration, informationContainer);
					
					engineWrapper.setId(engineId);
					engineWrapper.setGroupId(engineGrpId);
					
					
					String initServicesStr = engineElement.getAttribute("init-services", null);
					if (initServicesStr != null) {
						engineWrapper.setConfigParameter(configParams);
						
						// Colon-separated list, for example "a:b" gives ["a", "b"]; configParams
						// is handed to the engine only when such a list exists.
						String[] split = initServicesStr.split(":");
						engineWrapper.setInitServices(split);
					}
					engineContainer.register(engineWrapper);
				}
			}
		} catch (Exception e) {
			logger.warn(ExceptionUtils.getStackTrace(e));
			logger.info("Engine configuration is not valid: {}", e.getMessage());
		}
	}
	
	/**
	 * Returns the first engine-groups child when there is one, otherwise the element itself, so
	 * both layouts reach the same engine-group lookup.
	 */
	private Configuration engineGroupsConfiguration(Configuration configuration) {
		if (configuration.hasChild("engine-groups")) {
			Configuration[] children = configuration.getChildren("engine-groups");
			if(children==null || children.length==0 || children[0] == null ) {
				return configuration;
			}
			return children[0];
		} else {
			return configuration;
		}
	}

	/**
	 * A factory that cannot be created is logged and skipped; an exception outside factory
	 * creation stops the remaining providers.
	 */
	private void configureServiceResultProviders(Configuration configuration) {
		try {
			Configuration[] children = configuration.getChildren("result-providers");
			for (Configuration serviceResultProvidersConfiguration : children) {
				Configuration[] children2 = serviceResultProvidersConfiguration.getChildren("result-provider");
				for (Configuration provider : children2) {
					String id = provider.getAttribute("id", null);
					if (id == null) {
						continue;
					}
		
					String factoryClass = provider.getAttribute("factory-class", null);
					if (factoryClass == null) {
						continue;
					}
		
					ServiceResultProviderFactoryInterface factory = createServiceResultProviderFactory(factoryClass);
					if (factory != null) {
						getServiceManager().registerServiceResultProviderFactory(id, factory);
					} else {
						logger.warn("{} is not a valid Worker Factory, skip this information", factoryClass);
					}
				}
			}
		} catch (Exception e) {
			logger.warn(ExceptionUtils.getStackTrace(e));
		}
	}
	
	/**
	 * Reflection needs a public no-argument constructor; any failure is logged and returned as
	 * null so the caller can skip the entry.
	 */
	private ServiceResultProviderFactoryInterface createServiceResultProviderFactory(String factoryClass) {
		try {
			Class<?> clazz = Class.forName(factoryClass);
			return (ServiceResultProviderFactoryInterface) clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			logger.warn("Exception occurs in creating ServiceResultProvider Factory with {}: {} {}", factoryClass, e.getClass().getSimpleName(), e.getMessage());
			return null;
		}
	}
	
	/**
	 * Same pattern as result providers: entries missing id or factory-class are skipped, and
	 * failed factories are logged and left out.
	 */
	private void configureWorkers(Configuration configuration) {
		try {
			Configuration[] children = configuration.getChildren("workers");
			for (Configuration workersConfiguration : children) {
				Configuration[] children2 = workersConfiguration.getChildren("worker");
				for (Configuration worker : children2) {
					String id = worker.getAttribute("id", null);
					if (id == null) {
						continue;
					}
					
					String factoryClass = worker.getAttribute("factory-class", null);
					if (factoryClass == null) {
						continue;
					}
					
					WorkerFactoryInterface factory = createWorkerFactory(factoryClass);
					if (factory != null) {
						getServiceManager().registerWorkerFactory(id, factory);
					} else {
						logger.warn("{} is not a valid Worker Factory, skip this information", factoryClass);
					}
				}
			}
		} catch (Exception e) {
			logger.warn(ExceptionUtils.getStackTrace(e));
		}
	}

	private WorkerFactoryInterface createWorkerFactory(String factoryClass) {
		try {
			// The two inner factories are matched by substring of the class name and built
			// directly, because as non-static inner classes they have no no-argument constructor
			// that reflection could call.
			if( factoryClass.contains("T3SimpleServerConfigurationWorker") ) {
				return new T3SimpleServerConfigurationWorker();
			} else if( factoryClass.contains("LicenseInitializerWorker") ) {
				return new LicenseInitializerWorker();
			}
			Class<?> clazz = Class.forName(factoryClass);
			return (WorkerFactoryInterface) clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			logger.warn("Exception occurs in creating Worker Factory with {}: {} {}", factoryClass, e.getClass().getSimpleName(), e.getMessage());
			return null;
		}
	}
	
	private void configureServices(Configuration configuration) {
		// Stored before any service is built, so workers configured later can reach the manager
		// through configParams.
		configParams.put("SERVICE_MANAGER", getServiceManager());
		try {
			Map<String, Object> configMap = configuration.toMap();
			Configuration[] children = configuration.getChildren("services");
			for (Configuration servicesConfiguration : children) {
				for (Configuration serviceElement : servicesConfiguration.getChildren("service")) {
					String serviceId = serviceElement.getAttribute("id", null);
					String aliases = serviceElement.getAttribute("aliases", null);
					if (serviceId == null) {
						continue;
					}
					
					// init steps are given as a colon-separated list, invalid entries become -1
					int[] initSteps = new int[0];
					// Example: "1:x:3" gives [1, -1, 3]; without the attribute the array stays
					// empty and is never null.
					String initStepStr = serviceElement.getAttribute("init-step");
					if (initStepStr != null) {
						String[] split = initStepStr.split(":");
						initSteps = new int[split.length];
						for (int i = 0; i < split.length; i++) {
							initSteps[i] = ObjectUtils.toInteger(split[i], Integer.valueOf(-1));
						}
					}
					
					// Counts only workers that have an id, recording their order in the file
					// alongside the step.
					int index = 0;
					SortedMap<ServiceWorkerEntry, Map<String, Object>> workersInfo = new TreeMap<>();
					Configuration workersElement = workersConfiguration(serviceElement);
					for (Configuration workerElement : workersElement.getChildren("worker")) {
						String workerId = workerElement.getAttribute("id", null);
						if (workerId == null) {
							continue;
						}
						
						int step = 0;
						// A missing or non-numeric step falls back to 0.
						String stepStr = workerElement.getAttribute("step", "0");
						if (NumberUtils.isNumberString(stepStr)) {
							step = NumberUtils.toInteger(stepStr);
						}
						ServiceWorkerEntry workerEntry = new ServiceWorkerEntry(workerId, step, index++);
						Map<String, Object> elementMap = makeInfoMap(workerElement, initSteps, configMap, configuration);
						// The TreeMap orders entries by ServiceWorkerEntry; a key equal to an
						// earlier one replaces its info map and only a warning is logged.
						Map<String, Object> prev = workersInfo.put(workerEntry, elementMap);
						if (prev != null) {
							logger.warn("Find step duplication: {}-{}", serviceId, workerId);
						}
					}
					
					SortedMap<ServiceWorkerEntry, Map<String, Object>> resultProvidersInfo = new TreeMap<>();
					for (Configuration resultProvidersElement : serviceElement.getChildren("output")) {
						for (Configuration resultProviderElement : resultProvidersElement.getChildren("result-provider")) {
							String resultProviderId = resultProviderElement.getAttribute("id", null);
							if (resultProviderId == null) {
								continue;
							}
							
							int step = 0;
							String stepStr = resultProviderElement.getAttribute("step", "0");
							if (NumberUtils.isNumberString(stepStr)) {
								step = NumberUtils.toInteger(stepStr);
							}
							// Unlike workers, result-provider entries carry no file index.
							ServiceWorkerEntry resultProviderEntry = new ServiceWorkerEntry(resultProviderId, step);
							Map<String, Object> elementMap = makeInfoMap(resultProviderElement, initSteps, configMap, configuration);
							Map<String, Object> prev = resultProvidersInfo.put(resultProviderEntry, elementMap);
							if (prev != null) {
								logger.warn("Find step duplication: {}-{}", serviceId, resultProviderId);
							}
						}
					}
					
					// A service with no usable worker is never registered, even when it lists
					// result providers.
					if (!workersInfo.isEmpty()) {
						getServiceManager().registerService(serviceId, aliases, initSteps, workersInfo, resultProvidersInfo);
					}
				}
			}
		} catch (Exception e) {
			logger.warn(ExceptionUtils.getStackTrace(e));
			logger.warn("Service configuration is not valid");
		}
	}
	
	/**
	 * Same lookup as engineGroupsConfiguration: first workers wrapper if present, else the service
	 * element itself.
	 */
	private Configuration workersConfiguration(Configuration configuration) {
		if (configuration.hasChild("workers")) {
			Configuration[] children = configuration.getChildren("workers");
			if(children==null || children.length==0 || children[0] == null ) {
				return configuration;
			}
			return children[0];
		} else {
			return configuration;
		}
	}
	
	/**
	 * Builds the worker or provider info from its element map plus a cloned configuration under
	 * SERVICE_CONFIG. For each named reference, the top-level value from configMap is copied under
	 * the reference name and the first matching top-level child is appended to the clone; the
	 * engine path appends every match instead.
	 */
	private Map<String, Object> makeInfoMap(Configuration workerElement, int[] initStep, Map<String, Object> configMap, Configuration configuration) {
		Map<String, Object> elementMap = workerElement.toMap();
		Configuration cloneConfiguration = workerElement.cloneConfiguration();
		elementMap.put("SERVICE_CONFIG", cloneConfiguration);
		if (initStep == null) {
			return elementMap;
		}
		
		Object references = elementMap.get("references");
		if (references == null) {
			return elementMap;
		}
		
		for (Object refObj : Configuration.ConfigurationMapUtils.children(references, "reference")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> ref = (Map<String, Object>)refObj;
			String target = (String) ref.get("refer");
			if (target == null || target.isEmpty()) {
				continue;
			}
			
			Object targetObject = configMap.get(target);
			if (targetObject != null) {
				elementMap.put(target, targetObject);
			}
			if (cloneConfiguration instanceof MutableConfiguration) {
				Configuration child = configuration.getChild(target);
				if (child != null) {
					((MutableConfiguration)cloneConfiguration).addChild(child.cloneConfiguration());
				}
			}
		}
		return elementMap;
	}
	
	/**
	 * Returns the live shared map, not a copy.
	 */
	public Map<String, Object> getConfigParams() {
		return configParams;
	}
	
	public ServiceManager getServiceManager() {
		return serviceManager;
	}
	
	/**
	 * Factory whose worker re-reads the configuration and reruns service configuration, subclass
	 * extras, initialization and both init-service phases; the engine container is left as it is.
	 * It passes configParams as both config and work parameters, an empty configuration only logs
	 * a warning, and the input map is returned unchanged.
	 */
	public final class T3SimpleServerConfigurationWorker implements WorkerFactoryInterface {

		public T3SimpleServerConfigurationWorker() {}
			
		@Override
		public WorkerInterface createWorker() {
			return new WorkerInterface() {
				@Override
				public void configure(Map<String, Object> configParams) {}
				public Map<String, Object> work(Map<String, Object> parameter) 
				{
					T3SimpleServerAbstract simpleServer = T3SimpleServerAbstract.this;
					Configuration configuration = simpleServer.getConfiguration();
					
					if ( configuration == null || configuration.isEmpty() ) {
						logger.warn("Cannot work ReadConfiguration - configuration is null!!");
					} else {
						simpleServer.configureServiceInformation(configuration);
						simpleServer.configureOther(configuration);
						
						simpleServer.initializeOther(simpleServer.configParams, simpleServer.configParams);
						simpleServer.runInitServices(simpleServer.configParams, simpleServer.configParams);
						simpleServer.runInitServices2(simpleServer.configParams, simpleServer.configParams);
					}
					
					return parameter;
				}
				
				@Override
				public boolean isServiceSucceed() {
					return true;
				}
				@Override
				public boolean workOnFail() {
					return false;
				}
				
				@Override
				public boolean isServiceComplete() {
					return false;
				}
				
				@Override
				public String getResultMessage() {
					return null;
				}
				
				@Override
				public String getResultCode() {
					return "RESULT_CODE_SUCCESS";
				}
			};
		}
		
	}
	/**
	 * Acts as its own factory, each new worker bound to the same server. configure() must run
	 * before work(), since it fetches the SERVER_LICENSE_STATUS object that configure() of the
	 * server placed in the information container.
	 */
	public final class LicenseInitializerWorker extends AbstractWorker implements WorkerFactoryInterface {
		private ServerLicenseStatus serverLicenseStatus;

		@Override
		public WorkerInterface createWorker() {
			return new LicenseInitializerWorker();
		}
		@Override
		public void configure(Map<String, Object> configParams) {
			SingleInformationContainer informationContainer = ConfigParameterUtils.getInformationContainer(configParams);
			this.serverLicenseStatus = (ServerLicenseStatus)informationContainer.getInformation("SERVER_LICENSE_STATUS");
		}
		public Map<String, Object> work(Map<String, Object> parameter) 
		{
			// Captured before clear(): true only when the license was checked and not invalid. If
			// it was true, the init services are not rerun; otherwise they rerun when the cleared
			// status reports no valid license.
			boolean previousLicenseSuccess = serverLicenseStatus.isLicenseChecked() && !serverLicenseStatus.isInvalid();
			serverLicenseStatus.clear();
			
			setSuccess(true);
			setResultMessage("SUCCESS");
			
			// if license set failed, init services again
			if ( previousLicenseSuccess != true && serverLicenseStatus.validLicenseCount()  <= 0 ) {
				logger.info("Run init services after initializing license...");
				T3SimpleServerAbstract simpleServer = T3SimpleServerAbstract.this;
				simpleServer.runInitServices(simpleServer.configParams, simpleServer.configParams);
				simpleServer.runInitServices2(simpleServer.configParams, simpleServer.configParams);
			}
			return parameter;
		}
	}
}
