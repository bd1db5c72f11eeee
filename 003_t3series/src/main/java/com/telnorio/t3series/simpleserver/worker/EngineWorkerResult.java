package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.simpleserver.engine.EngineResult;

import java.util.Map;

/**
 * Carries either a result map or a Throwable. The Throwable constructors leave result null, so
 * hasResult returns false.
 */
public class EngineWorkerResult extends EngineResult {
	
	private Map<String, Object> result;

	/**
	 * 
	 * @param success
	 * @param errorMessage
	 * @param resultCode
	 */
	private EngineWorkerResult(boolean success, String errorMessage, String resultCode){
		super.setSuccess(success);
		super.setResultCode(resultCode);
		super.setResultMessage(errorMessage);
	}
	
	/**
	 * 
	 * @param success
	 * @param errorMessage
	 * @param resultCode
	 * @param result
	 */
	public EngineWorkerResult(boolean success, String errorMessage, String resultCode, Map<String, Object> result){
		this(success, errorMessage, resultCode);
		this.result = result;
	}
	
	/**
	 * 
	 * @param success
	 * @param errorMessage
	 * @param resultCode
	 * @param t
	 */
	public EngineWorkerResult(boolean success, String errorMessage, String resultCode, Throwable t){
		this(success, errorMessage, resultCode);
		super.setThrowable(t);
	}
	
	/**
	 * 
	 * @param engineResult
	 * @param result
	 */
	public EngineWorkerResult(EngineResult engineResult, Map<String, Object> result){
		// Only success, message and code are copied from engineResult. Its own result or throwable
		// is replaced by the one given here.
		this(engineResult.isSuccess(), engineResult.getResultMessage(), engineResult.getResultCode(), result);
	}

	/**
	 * 
	 * @param engineResult
	 * @param t
	 */
	public EngineWorkerResult(EngineResult engineResult, Throwable t){
		this(engineResult.isSuccess(), engineResult.getResultMessage(), engineResult.getResultCode(), t);
	}
	
	/**
	 * 
	 * @return the result
	 */
	@Override
	public Map<String, Object> getResult() {
		return result;
	}
	
	/**
	 * 
	 * @return if this result has value of "result"
	 */
	@Override
	public boolean hasResult(){
		return result != null;
	}
}
