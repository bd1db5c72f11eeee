/*
 * Base for engine wrappers. It holds an engine's id, group id and version id, along with the time
 * the version id was set, plus a string-keyed attribute map and a fair read/write lock. Requests
 * go to a worker's doRequest under either the shared read lock or the exclusive write lock. Any
 * exception the worker throws is returned as a failed EngineResult instead of propagating.
 * Concrete subclasses must supply configure, createEngine and destroyEngine, plus isAlive and
 * getEngine from EngineHolder.
 */
package com.telnorio.t3series.simpleserver.engine;

import com.telnorio.t3series.simpleserver.service.ServiceDispatcher;
import com.telnorio.t3series.simpleserver.worker.AbstractSingleEngineWorker;
import com.telnorio.t3series.simpleserver.worker.SingleInformationContainer;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractEngine implements EngineHolder, Attributes, ServiceDispatcher {

	private static final Logger logger = LoggerFactory.getLogger(AbstractEngine.class);

	public abstract void configure(Configuration directives, SingleInformationContainer informationContainer) throws ConfigurationException;

	public abstract void createEngine() throws Exception;

	public abstract void destroyEngine();

	
	private String engineId;
	private String engineGrpId;
	private String versionId;
	private long versionTimeInMillis;
	/**
	 * Fair mode hands the lock to waiting threads roughly in arrival order, so a steady stream of
	 * readers cannot keep a writer waiting indefinitely.
	 */
	private final ReadWriteLock lock = new ReentrantReadWriteLock(true);
	/**
	 * The attribute methods below do not take the read/write lock.
	 */
	private final Map<String, Object> attributes = new HashMap<>();
	private String[] initServices;
	private Map<String, Object> configParams;
	
	
	/**
	 * Several read-mode requests may run on this engine at once, but never while a write-mode
	 * request holds the lock.
	 */
	public EngineResult doRequestReadMode(AbstractSingleEngineWorker call, Map<String, Object> workParams) {
		return doRequestLocal(call, workParams, lock.readLock());
	}

	public EngineResult doRequestWriteMode(AbstractSingleEngineWorker call, Map<String, Object> workParams) {
		return doRequestLocal(call, workParams, lock.writeLock());
	}

	/**
	 * The lock is taken before the try block, so the finally block unlocks only a lock that is
	 * actually held. The return inside catch still passes through finally. For example, if the
	 * worker throws IllegalStateException("x"), the caller gets success false, message "x", code
	 * "RESULT_CODE_FAIL" and that exception as the throwable.
	 */
	private EngineResult doRequestLocal(AbstractSingleEngineWorker call, Map<String, Object> workParams, Lock lock) {
		lock.lock();
		EngineResult engineResult;
		try {
			engineResult = call.doRequest(this, workParams);
		} catch (Exception e) {
			logger.warn(ExceptionUtils.getStackTrace(e));
			engineResult = new EngineResult(/*success*/false, /*resultMessage*/e.getMessage(), /*resultCode*/"RESULT_CODE_FAIL", e);
			return engineResult;
		} finally {
			lock.unlock();
		}
		return engineResult;
	}


	@Override
	public String getId() {
		return this.engineId;
	}

	public void setId(String engineId) {
		this.engineId = engineId;
	}

	@Override
	public String getGroupId() {
		return this.engineGrpId;
	}

	public void setGroupId(String engineGrpId) {
		this.engineGrpId = engineGrpId;
	}

	/**
	 * The time stamp is stored alongside the version. versionTimeInMillis stays 0 until this
	 * method is first called, and the version matcher skips engines whose stamp is 0 when it looks
	 * for the oldest one.
	 */
	public void setVersionId(String newVersionId) {
		this.versionId = newVersionId;
		this.versionTimeInMillis = System.currentTimeMillis();
	}

	@Override
	public boolean hasVersionId() {
		// A null version and an empty version both count as having no version.
		return this.versionId != null && !this.versionId.equals("");
	}

	@Override
	public Attributes getAttributes() {
		// The engine itself serves as its own attribute store.
		return this;
	}

	@Override
	public void setAttribute(String key, Object attr) {
		this.attributes.put(key, attr);
	}

	@Override
	public Object getAttribute(String key) {
		return this.attributes.get(key);
	}

	@Override
	public void removeAttribute(String key) {
		this.attributes.remove(key);
	}

	@Override
	public boolean hasAttribute(String key) {
		return this.attributes.containsKey(key);
	}
	
	public void setConfigParameter(Map<String, Object> configParams) {
		this.configParams = configParams;
	}

	@Override
	public String getVersionId() {
		return this.versionId;
	}

	public long getVersionTimeInMillis() {
		return this.versionTimeInMillis;
	}

	public void setInitServices(final String[] initServices) {
		this.initServices = initServices;
	}
	
}
