package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.simpleserver.engine.AbstractEngine;
import com.telnorio.t3series.simpleserver.engine.EngineContainer;
import com.telnorio.t3series.simpleserver.engine.EngineHolder;
import com.telnorio.t3series.simpleserver.engine.EngineResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML Node 에 지정한 Engine 들을 호출 작업을 처리 합니다.
 * 한개의 엔진인 경우는 멀티스레드로 처리하지 않고, 두개 이상인 경우 엔진별
 * 스레드를 생성 및 실행합니다.
 *
 * 입력값 : EngineWorkerResult (result code, result message, matrixable list etc.)
 * 반환값 : EngineWorkerResult (result code, result message, matrixable list etc.)
 */
public abstract class AbstractMultipleEngineWorker extends AbstractSingleEngineWorker {
	private final static Logger logger = LoggerFactory.getLogger(AbstractMultipleEngineWorker.class);

	/**
	 * Entry Point : Worker list 실행 시 호출 (Caution : Do not override this method)
	 */
	@Override
	public Map<String, Object> work(Map<String, Object> workParams) {

		// 설정(Engine)관련 작업 수행(1개: 직접실행 2개이상: thread풀을 통한 비동기호출
		Map<EngineHolder, EngineResult> results = enginesWork(workParams);

		// 작업 수행 결과에 따른 설정 및 결과 리턴
		EngineWorkerResult workerResult = doMultiResult(results, configParams, workParams);
		setSuccess(workerResult.isSuccess());
		setResultCode(workerResult.getResultCode());
		setResultMessage(workerResult.getResultMessage());
		return workerResult.getResult();
	}

	/**
	 * 다중 Engine 처리시 Engine 목록을 기준으로 처리(직접실행 or Thread풀)
	 */
	private Map<EngineHolder, EngineResult> enginesWork(final Map<String, Object> workParams) {
		Set<AbstractEngine> engineWrappers = EngineContainer.getInstance().getEngineWrapperAll(workParams);
		// Exactly one engine runs on the calling thread. An empty set takes the pool branch,
		// submits nothing and returns an empty map.
		if (engineWrappers.size() == 1) {
			// 단일(지정되지 않은 경우 "getEngineWrapperAll()=getEngineWrapper()" or 설정한 1개 목록)
			AbstractEngine engineWrapper = engineWrappers.iterator().next();
			// A null element yields an empty result map instead of an engine call.
			if (null != engineWrapper) {
				EngineResult engineWork = engineWork(engineWrapper, workParams);
				Map<EngineHolder, EngineResult> results = new HashMap<>();
				results.put(engineWrapper, engineWork);
				return results;
			} else {
				return Collections.emptyMap();
			}
		} else {
			// 다중(설정한 다수의 목록)
			ExecutorService executor = Executors.newCachedThreadPool();

			Map<EngineHolder, Future<EngineResult>> futures = new HashMap<>();
			for (AbstractEngine engineWrapper : engineWrappers) {

				// 엔진별 비동기호출
				final AbstractEngine wrapper = engineWrapper;
				// All engines receive the same workParams instance concurrently.
				Future<EngineResult> future = executor.submit(() -> engineWork(wrapper, workParams));
				futures.put(wrapper, future);
			}
			// Each future in futures will be evaluated even though first one is failed

			Map<EngineHolder, EngineResult> results = new HashMap<>();
			EngineResult engineResult;
			// Waits on each engine in turn. A failed engine is logged and left out of the results,
			// so doMultiResult can get fewer entries than there were engines. After an interrupt
			// the flag is restored, so the remaining get calls also throw and are skipped.
			for (Map.Entry<EngineHolder, Future<EngineResult>> future : futures.entrySet()) {
				try {
					engineResult = future.getValue().get();
					results.put(future.getKey(), engineResult);
				} catch (InterruptedException e) {
					logger.warn(e.getMessage());
					Thread.currentThread().interrupt();
				} catch (ExecutionException e) {
					logger.error(ExceptionUtils.getStackTrace(e));
				}
			}
			executor.shutdown();
			return results;
		}
	}

	/**
	 * 다중 적용된 Engine 결과를 후처리합니다.
	 *
	 * @param engineResults 다중 Engine 처리 결과
	 * @return Worker 출력 결과
	 */
	protected abstract EngineWorkerResult doMultiResult(Map<EngineHolder, EngineResult> engineResults, Map<String, ?> configs, Map<String, Object> workParams);
}
