package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.Map;

/**
 * Worker 에 대해 상위 Class 입니다. Worker 가 가지고 있어야 하는 결과메시지, 결과 코드, 서비스 성공 여부를
 * 관리합니다.
 */
public abstract class AbstractWorker implements WorkerInterface {

	// configure 및 추가적으로 결과 메시지
	protected Map<String, Object> configParams;
	/**
	 * A null message reads back as "". A null or empty code is derived from the success flag.
	 */
	private String resultMessage;
	private String resultCode;

	// 성공 여부
	private boolean isServiceSucceed = true;

	// 서비스 finished 상태
	private boolean isServiceComplete = false;

	@Override
	public void configure(Map<String, Object> configParams) throws ConfigurationException {
		this.configParams = configParams;
	}

	@Override
	public String getResultMessage() {

		return (resultMessage == null ? "" : resultMessage);
	}

	protected void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	@Override
	public String getResultCode() {
		if (resultCode == null || resultCode.isEmpty()) {
			if (isServiceSucceed()) {
				return "RESULT_CODE_SUCCESS";
			} else {
				return "RESULT_CODE_FAIL";
			}
		} else {
			return resultCode;
		}
	}

	protected void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public boolean isServiceSucceed() {
		return isServiceSucceed;
	}

	protected void setSuccess(boolean serviceSucceed) {
		this.isServiceSucceed = serviceSucceed;
	}

	@Override
	public boolean isServiceComplete() {
		// Complete when explicitly flagged, or when it succeeded and stop-on-success is "true".
		return isServiceComplete || (isServiceSucceed() && stopOnSuccess());
	}

	protected void setServiceComplete(boolean serviceComplete) {
		this.isServiceComplete = serviceComplete;
	}

	/**
	 * stop-on-success 설정값이 "true" 이면 성공 시 서비스 완료 상태로 판단합니다.
	 */
	public boolean stopOnSuccess() {
		if (configParams == null)
			return false;

		Object object = configParams.get("stop-on-success");
		if (object == null)
			return false;

		// Only the exact string "true" matches. A Boolean object or "TRUE" counts as false.
		return Boolean.TRUE.toString().equals(object);
	}

	/**
	 * work-on-fail 설정값이 "true" 인지 여부를 반환합니다.
	 */
	@Override
	public boolean workOnFail() {
		if (configParams == null)
			return false;

		Object object = configParams.get("work-on-fail");
		if (object == null)
			return false;

		return Boolean.TRUE.toString().equals(object);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
