/*
 * Turns the "RESULT_MSG" message value into the worker's result. Exactly "TRUE" gives success,
 * RESULT_CODE_SUCCESS and "SUCCESS". Any other value, including null, gives failure,
 * RESULT_CODE_FAIL and that value as the message. The parameters pass through unchanged.
 */
package com.telnorio.t3series.simpleserver.worker;

import java.util.Map;

public class RunStatusWorker extends AbstractWorker implements WorkerFactoryInterface {

	@Override
	public WorkerInterface createWorker() {
		return new RunStatusWorker();
	}

	@Override
	public Map<String, Object> work(Map<String, Object> parameter) {
		Map<Object, Object> initParams = WorkerParameterUtils.getMessageContentsToMap(parameter);
		
		String result = (String)initParams.get("RESULT_MSG");
		if ("TRUE".equals(result)) {
			this.setSuccess(true);
			this.setResultCode("RESULT_CODE_SUCCESS");
			this.setResultMessage("SUCCESS");
		} else {
			this.setSuccess(false);
			this.setResultCode("RESULT_CODE_FAIL");
			this.setResultMessage(result);
		}
		return parameter;
	}
}
