/*
 * Holds one service definition without copying it: its id, alias string, init steps, and the
 * sorted worker and result provider entry maps with their per-entry settings. The nested builder
 * collects these through chained calls, and build passes them to the five-argument constructor.
 * The package-private getters are read by ServiceManager when it registers and creates services.
 */
package com.telnorio.t3series.simpleserver.service;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class ServiceInfo {
	private final String serviceId;
	private final String aliases;

	private final int[] initSteps;
	private final SortedMap<ServiceWorkerEntry, Map<String, Object>> workersInfo;
	private final SortedMap<ServiceWorkerEntry, Map<String, Object>> resultProvidersInfo;

	public ServiceInfo(String serviceId, SortedMap<ServiceWorkerEntry, Map<String, Object>> workersInfo,
			SortedMap<ServiceWorkerEntry, Map<String, Object>> resultProviderInfo) {
		// Leaves aliases and initSteps null, so the service gets no alias and is not put in any
		// init table.
		this(serviceId, workersInfo, resultProviderInfo, null, null);
	}

	public ServiceInfo(String serviceId, SortedMap<ServiceWorkerEntry, Map<String, Object>> workersInfo,
			SortedMap<ServiceWorkerEntry, Map<String, Object>> resultProviderInfo, String aliases, int[] initSteps) {
		this.serviceId = serviceId;
		this.workersInfo = workersInfo;
		this.resultProvidersInfo = resultProviderInfo;
		this.aliases = aliases;
		this.initSteps = initSteps;
	}

	public Set<ServiceWorkerEntry> getWorkerEntries() {
		// Returns the live key set in sorted entry order, or an empty set when no worker map was
		// given.
		return (workersInfo != null) ? workersInfo.keySet() : Collections.emptySet();
	}

	String getServiceId() {
		return serviceId;
	}

	String getAliases() {
		return aliases;
	}

	SortedMap<ServiceWorkerEntry, Map<String, Object>> getWorkersInfo() {
		return workersInfo;
	}

	SortedMap<ServiceWorkerEntry, Map<String, Object>> getResultProvidersInfo() {
		return resultProvidersInfo;
	}

	int[] getInitSteps() {
		return initSteps;
	}

	public static ServiceInfoBuilder builder() {
		return new ServiceInfoBuilder();
	}

	public static class ServiceInfoBuilder {
		private String id;
		private String aliases;
		private int[] initSteps;
		private SortedMap<ServiceWorkerEntry, Map<String, Object>> workerEntryInfo;
		private SortedMap<ServiceWorkerEntry, Map<String, Object>> rtProviderInfo;

		{
			// The worker map starts as an empty TreeMap so the add calls need no null check, while
			// the provider map stays null until the first provider is added.
			workerEntryInfo = new TreeMap<>();
		}

		public ServiceInfoBuilder setId(String serviceId) {
			this.id = serviceId;
			return this;
		}

		public ServiceInfoBuilder addWorkerEntryInfo(ServiceWorkerEntry workerEntry) {
			// An entry that compares equal to an existing key replaces that key's settings, since
			// TreeMap matches keys by ordering.
			workerEntryInfo.put(workerEntry, Collections.emptyMap());
			return this;
		}
		
		public ServiceInfoBuilder addWorkerEntryInfo(ServiceWorkerEntry workerEntry, Map<String, Object> config) {
			workerEntryInfo.put(workerEntry, config);
			return this;
		}

		public ServiceInfoBuilder setWorkerEntryInfo(SortedMap<ServiceWorkerEntry, Map<String, Object>> workerEntries) {
			// Replaces the whole map and drops earlier adds; later adds then write into the
			// caller's map.
			this.workerEntryInfo = workerEntries;
			return this;
		}

		public ServiceInfoBuilder addResultProviderInfo(ServiceWorkerEntry rtProvider) {
			// Left null when no provider is added, so Service treats the service as having no
			// result providers.
			if (rtProviderInfo == null)
				rtProviderInfo = new TreeMap<>();
			rtProviderInfo.put(rtProvider, Collections.emptyMap());
			return this;
		}
		
		public ServiceInfoBuilder addResultProviderInfo(ServiceWorkerEntry rtProvider, Map<String, Object> config) {
			if (rtProviderInfo == null)
				rtProviderInfo = new TreeMap<>();
			rtProviderInfo.put(rtProvider, config);
			return this;
		}

		public ServiceInfoBuilder setResultProviderInfo(SortedMap<ServiceWorkerEntry, Map<String, Object>> rtProviders) {
			this.rtProviderInfo = rtProviders;
			return this;
		}

		public ServiceInfoBuilder setInitSteps(int[] initSteps) {
			this.initSteps = initSteps;
			return this;
		}

		public ServiceInfoBuilder setAliases(String aliases) {
			this.aliases = aliases;
			return this;
		}

		public ServiceInfo build() {
			return new ServiceInfo(id, workerEntryInfo, rtProviderInfo, aliases, initSteps);
		}
	}
}
