package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.simpleserver.engine.AbstractEngine;
import com.telnorio.t3series.simpleserver.engine.DummyEngine;
import com.telnorio.t3series.simpleserver.engine.EngineContainer;
import com.telnorio.t3series.simpleserver.engine.EngineHolder;
import com.telnorio.t3series.simpleserver.engine.EngineResult;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML NODE에 지정한 Engine 호출 작업 Worker 입니다. Caution! 단일 Engine 의 작업을 처리합니다.
 *
 * 입력값 : EngineWorkerResult (result code, result message, matrixable list etc) 반환값 :
 * EngineWorkerResult (result code, result message, matrixable list etc)
 */
public abstract class AbstractSingleEngineWorker extends AbstractWorker {
	private final static Logger logger = LoggerFactory.getLogger(AbstractSingleEngineWorker.class);

	// 단일 결과인 경우 별도로 지정하지 않는 이상 기본으로 KEY로 결과 지정 해야함.
	public static final String KEY_SINGULAR_RESULT = "RESULT";

	/*
	 * Entry Point: ( Caution : Do not override this method) (non-Javadoc)
	 *
	 * @see com.telnorio.t3series.simpleserver.worker.WorkerInterface#work(java.util.
	 * Map)
	 */
	@Override
	public Map<String, Object> work(Map<String, Object> workParams) {
		// On any exception the worker is marked failed and complete, which ends the chain.
		// workParams is returned as it stands at that point.
		EngineWorkerResult engineWorkerResult = null;

		try {
			// 엔진 정보 가져오기
			AbstractEngine engineWrapper = EngineContainer.getInstance().getEngineWrapper(workParams);

			// 엔진 작업 수행 및 결과 반환
			EngineResult result = engineWork(engineWrapper, workParams);

			// 반환 결과를 기준으로 작업
			engineWorkerResult = doSingleResult(result, workParams);

			// 결과 코드 , 메시지 , 서비스 성공 여부
			setSuccess(engineWorkerResult.isSuccess());
			setResultMessage(engineWorkerResult.getResultMessage());

			setResultCode(engineWorkerResult.getResultCode());

		} catch (Exception e) {
			/*
			 * 첫째 엔진 검색이나 엔진 호출에서 오류 발생시 새로운 WorkerResult Return 사용시 WorkerResult 기 지정된
			 * RESULT CODE, 메시지에서 새로운 결과 메시지로 수정 된다. (***주의) 호출한 엔진의 결과코드및 메시지를 기입하려면
			 * 엔진내부에서 EngineResult 객체 For Instance : 특정 목적에 사용되는 엔진에서 결과 코드 = "ENGINE - RESULT
			 * CODE NOT MATCH" 를 지정히 설정하기 위해서는 엔진의 엔진 호출 함수에서 Return EngineResult.
			 * createFailureEngineResult("ENGINE-RESULT CODE NOT MATCH") 을 지정하여 EngineInterface
			 * 으로 부터 EngineResult 객체를 전달 받을 수 있고 그 객체의 결과 코드, 메시지를 기입할 수 있다.
			 *
			 * ----- S ------
			 */
			setSuccess(false);
			setResultCode("RESULT_CODE_FAIL");
			// Prefers the cause's message, since the thrown exception may only wrap the real
			// failure.
			setResultMessage(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
			setServiceComplete(true);
			return workParams; // 빌드 오류시 기존 빈 workerParams 가 반환 된다.
			// ----- E ------
		}
		return engineWorkerResult.getResult();
	}

	/**
	 * 단일 Engine 처리
	 */
	protected EngineResult engineWork(final AbstractEngine engineWrapper, final Map<String, Object> workParams) {
		// A DummyEngine never runs. Its RESULT_MESSAGE attribute becomes a failure result, and
		// that attribute must be set for toString to succeed.
		if (engineWrapper instanceof DummyEngine) {
			String message = engineWrapper.getAttribute("RESULT_MESSAGE").toString();
			logger.info(message);

			// Dummy engine 의 경우 해당 메시지로 상태를 실패로 리턴한다.
			return EngineResult.createFailureEngineResult(message);
		}

		// The subclass's isWriteModeRequest selects which engine entry point is called.
		return isWriteModeRequest() ? engineWrapper.doRequestWriteMode(this, workParams)
				: engineWrapper.doRequestReadMode(this, workParams);
	}

	/**
	 * 쓰기 모드 Request 여부.
	 *
	 * @return 쓰기 모드이면 true
	 */
	public abstract boolean isWriteModeRequest();

	/**
	 * 엔진 작업 수행
	 */
	public abstract EngineResult doRequest(EngineHolder holder, Map<String, Object> workParams) throws Exception;

	/**
	 * 단일 적용된 Engine 결과를 후처리합니다.
	 *
	 *
	 * @param engineResult 단일 Engine 처리 결과
	 * @return Worker 출력 결과
	 */
	protected EngineWorkerResult doSingleResult(EngineResult engineResult, Map<String, Object> workParams) {
		// Failed results leave workParams untouched. Map results are merged in place and overwrite
		// equal keys. Any other result, or a map whose merge throws, is stored whole under RESULT.
		if (engineResult.isSuccess()) {
			Object result = engineResult.getResult();
			if (result instanceof Map) {
				try {
					workParams.putAll((Map) result);
				} catch (Exception e) {
					// exception 발생시 싱글 result 를 저장한다.
					workParams.put(KEY_SINGULAR_RESULT, result);
				}
			} else {
				// map이 아닌 경우 싱글 결과를 worker parameter 지정하여 전달
				workParams.put(KEY_SINGULAR_RESULT, result);
			}
		}

		// The worker result wraps the same workParams instance that was mutated above.
		return new EngineWorkerResult(engineResult, workParams);
	}
}
