/*
 * Process-wide singleton that keeps the registered engines and chooses which ones serve a request.
 * It asks a pluggable EngineMatcher, by default the arbitrary one, for candidates. A candidate
 * that is not alive is created only when the ServerLicenseStatus allows another instance;
 * otherwise a DummyEngine carrying the license error takes its place. The choice is stored in the
 * request's workParams, so repeated lookups for that request reuse it. setServerLicenseStatus must
 * be called before any lookup reaches an engine that is not alive.
 */
package com.telnorio.t3series.simpleserver.engine;

import com.telnorio.t3series.simpleserver.license.ServerLicenseStatus;
import com.telnorio.t3series.simpleserver.worker.WorkerParameterUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EngineContainer {

	private static final Logger logger = LoggerFactory.getLogger(EngineContainer.class);
	
	private EngineMatcher engineWrapperMatcher = new ArbitraryEngineWrapperMatcher();
	/**
	 * register, unregister, removeEngines and the setters below do not take the lock; only the two
	 * lookup methods do.
	 */
	private final Set<AbstractEngine> engines = new HashSet<>();
	private ServerLicenseStatus serverLicenseStatus;

	private static final String ENGINE_KEY = "engine-key";
	private static final String ENGINES_KEY = "engines-key";
	/**
	 * A single static lock serializes all lookups, so the alive check and createEngine for one
	 * engine cannot interleave between two requests.
	 */
	protected static Lock lock = new ReentrantLock(true);
	
	private static final EngineContainer instance = new EngineContainer();

	private EngineContainer() {
	}

	public void register(AbstractEngine engineWrapper) {
		this.engines.add(engineWrapper);
	}
	
	public void unregister(AbstractEngine engineWrapper) {
		this.engines.remove(engineWrapper);
	}

	public Set<AbstractEngine> getEngines() {
		// Callers get a read-only view backed by the live set, so later registrations show through
		// it.
		return Collections.unmodifiableSet(engines);
	}
	
	/**
	 * Each engine is destroyed before the set is cleared.
	 */
	public void removeEngines() {
		for (AbstractEngine engine : engines) {
			engine.destroyEngine();
		}
		engines.clear();
	}

	/**
	 * Only an alive engine is cached under ENGINE_KEY. Exceptions from createEngine propagate to
	 * the caller, with the lock released by finally.
	 */
	public AbstractEngine getEngineWrapper(Map<String, Object> workParams) throws Exception {
		lock.lock();
		try {
			// 1. workParams에 이미 엔진 래퍼가 있으면 해당 래퍼를 돌려준다.
			if (WorkerParameterUtils.hasMessageContents(workParams, ENGINE_KEY)) {
				return (AbstractEngine) WorkerParameterUtils.getMessageContents(workParams, ENGINE_KEY);
			}
	
			// 2. 메시지 정보를 바탕으로 수행할 엔진을 선택한다.
			Map<Object, Object> contents = WorkerParameterUtils.getMessageContentsToMap(workParams);
			AbstractEngine engineWrapper = findAny(contents);

			// 3. 살아있는 엔진 래퍼이면 workParams에 넣고 로그를 남긴다.
			if (engineWrapper.isAlive()) {
				workParams.put(ENGINE_KEY, engineWrapper);		
				logger.info("Dispatch Engine: {}[{}]", engineWrapper.getId(), engineWrapper.getGroupId());
			}
			
			return engineWrapper;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Unlike getEngineWrapper, this caches the whole set even when it holds dummies or engines
	 * whose creation failed.
	 */
	public Set<AbstractEngine> getEngineWrapperAll(Map<String, Object> workParams) {
		lock.lock();
		try {
			// 1. workParams에 이미 엔진 래퍼가 있으면 해당 래퍼를 돌려준다.
			if (WorkerParameterUtils.hasMessageContents(workParams, ENGINES_KEY)) {
				return (Set<AbstractEngine>) WorkerParameterUtils.getMessageContents(workParams, ENGINES_KEY);
			}

			// 2. 메시지 정보를 바탕으로 수행할 엔진을 선택한다.
			Map<Object, Object> contents = WorkerParameterUtils.getMessageContentsToMap(workParams);
			Set<AbstractEngine> engineWrappers = findAll(contents);

			// 3. workParams에 찾은 엔진 래퍼를 넣고 로그를 남긴다.
			workParams.put(ENGINES_KEY, engineWrappers);
			for (AbstractEngine engineWrapper : engineWrappers) {
				logger.info("Dispatch Engine :{}[{}]", engineWrapper.getId(), engineWrapper.getGroupId());
			}
			return engineWrappers;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Only the first engine the matcher yields is examined, because the loop body returns on every
	 * path. For example, given {A} with A not alive: if the license allows, A is created and
	 * returned; if it refuses, a DummyEngine with the license message is returned and A is left
	 * untouched. An empty match gives a DummyEngine with the default message.
	 */
	private AbstractEngine findAny(Map<Object, Object> contents) throws Exception {
		Set<AbstractEngine> engineWrappers = this.engineWrapperMatcher.match(this, contents);
		for (Iterator<AbstractEngine> iterator = engineWrappers.iterator(); iterator.hasNext(); ) {
			AbstractEngine engineWrapper = iterator.next();
			if (!engineWrapper.isAlive()) {
				if (!this.serverLicenseStatus.checkEngineInstance()) {
					return new DummyEngine(this.serverLicenseStatus.getErrorMessage());
				}
				engineWrapper.createEngine();
				// This is reached only after createEngine returns normally; if createEngine
				// throws, the count is not touched.
				this.serverLicenseStatus.setCurrentInstanceCount(true);
				return engineWrapper;
			} 
			return engineWrapper;
		}
		return new DummyEngine();
	}

	/**
	 * The empty case builds a new set because a matcher may return an unmodifiable empty set,
	 * whereas non-empty results are edited in place below. For example, with {A alive, B dead, C
	 * dead} and a license that allows one more instance, whichever of B or C is iterated first is
	 * created and the other is replaced by a DummyEngine.
	 */
	private Set<AbstractEngine> findAll(Map<Object, Object> contents) {
		Set<AbstractEngine> engineWrappers = this.engineWrapperMatcher.match(this, contents);
		if (engineWrappers.isEmpty()) {
			engineWrappers = new HashSet<>();
			engineWrappers.add(new DummyEngine());
			return engineWrappers;
		}

		// iterate over a copy since the set is modified inside the loop
		for (AbstractEngine engineWrapper : new HashSet<>(engineWrappers)) {
			if (!engineWrapper.isAlive()) {
				// If creation fails, the failure is only logged and the engine stays in the
				// returned set, still not alive.
				try {
					if (!this.serverLicenseStatus.checkEngineInstance()) {
						engineWrappers.remove(engineWrapper);
						engineWrappers.add(new DummyEngine(this.serverLicenseStatus.getErrorMessage()));
						continue;
					}
					engineWrapper.createEngine();
					this.serverLicenseStatus.setCurrentInstanceCount(true);
				} catch (Exception e) {
					logger.warn(ExceptionUtils.getStackTrace(e));
				}
			}
		}
		return engineWrappers;
	}

	/**
	 * The setter swaps the matcher used by every later lookup without taking the lock.
	 */
	public void setEngineWrapperMatcher(final EngineMatcher engineWrapperMatcher) {
		this.engineWrapperMatcher = engineWrapperMatcher;
	}

	public void setServerLicenseStatus(final ServerLicenseStatus serverLicenseStatus) {
		this.serverLicenseStatus = serverLicenseStatus;
	}

	public static EngineContainer getInstance() {
		return instance;
	}
}
