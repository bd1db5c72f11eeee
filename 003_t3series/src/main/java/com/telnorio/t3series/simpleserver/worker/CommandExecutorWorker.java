/*
 * Worker that runs one external executable named in its configuration and records success or
 * failure in the outcome fields inherited from AbstractWorker. configure must run before work,
 * because it resolves the path, the timeout and the File that work checks. work starts the process
 * asynchronously and blocks until the result handler reports completion or the watchdog kills the
 * process. It returns the input map unchanged on every path, so only the result code, the message
 * and the success flag carry the outcome.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configure 에 지정된 Engine Path에 대해 실행 시킬 파일 경로 지정 입니다. 입력값 : works parameter 로
 * 부터 전달 받은 먼지. 반환값 : 결과 처리된 WorkerResult
 */
public class CommandExecutorWorker extends AbstractWorker implements WorkerFactoryInterface {
	private final static Logger logger = LoggerFactory.getLogger(CommandExecutorWorker.class);

	public static final String ENGINE_PATH = "engine-path";
	public static final String FILE_PATH = "file-path";

	public static final String PROCESS_TIMEOUT_SEC = "process-timeout-sec";

	private String enginePath;
	private long processTimeOutSec;
    private File file;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.telnorio.t3series.simpleserver.worker.WorkerFactoryInterface#
	 * createWorker()
	 */
	@Override
	public WorkerInterface createWorker() {
		// Each call builds a fresh, unconfigured instance, so separate configurations do not share
		// a path or a timeout.
		return new CommandExecutorWorker();
	}

	@Override
	public void configure(Map<String, Object> map) throws ConfigurationException {
        // engine-path takes precedence; file-path is read only when engine-path is missing or
        // empty.
        Object pathObj = Configuration.ConfigurationMapUtils.firstChild(map, "engine-path");
		if (pathObj != null) {
			enginePath = Configuration.ConfigurationMapUtils.value(pathObj, "engine-path");
		}
		if (enginePath == null || enginePath.isEmpty()) {
			pathObj = Configuration.ConfigurationMapUtils.firstChild(map, "file-path");
			enginePath = Configuration.ConfigurationMapUtils.value(pathObj, "file-path");
		}
		Object processTimeObj = Configuration.ConfigurationMapUtils.firstChild(map, PROCESS_TIMEOUT_SEC);
		if (processTimeObj == null) {
			// Without a timeout entry the process may run for one day, which is 86400 seconds.
			processTimeOutSec = 60 * 60 * 24;
		} else {
			// A value such as "30" gives a 30-second limit, and non-numeric text makes parseLong
			// throw NumberFormatException.
			processTimeOutSec = Long.parseLong(Configuration.ConfigurationMapUtils.value(processTimeObj, PROCESS_TIMEOUT_SEC));
		}
		logger.info("processTimeOutSec: {}", processTimeOutSec);
        file = new File(enginePath);
	}

	@Override
	public Map<String, Object> work(Map<String, Object> parameter) {
		String failMessage;
		// The watchdog takes milliseconds, so 30 seconds become 30000.
		ExecuteWatchdog watchdog = new ExecuteWatchdog(processTimeOutSec * 1000);
		DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler() {
			@Override
			public void onProcessComplete(int exitValue) {
				super.onProcessComplete(exitValue);
				logger.info("cmd execution is successfully ");
			}

			@Override
			public void onProcessFailed(ExecuteException e) {
				super.onProcessFailed(e);
				// killedProcess is true only when the watchdog ended the process, which separates
				// a timeout from a failing exit.
				if (watchdog.killedProcess()) {
					logger.warn(" File process timed out ");
				} else {
					logger.warn(" File Process failed ");
				}
			}
		};
		if (enginePath == null || enginePath.isEmpty()) {
			failMessage = "cannot find engine path";
			setFailStatus(failMessage);
			return parameter;
		}

		if (!file.exists()) {
			failMessage = "Can not find file: " + enginePath;
			setFailStatus(failMessage);
			return parameter;
		}

		// The whole path is the executable, so a path containing spaces is not split.
		CommandLine cmdLine = new CommandLine(enginePath);

		DefaultExecutor executor = new DefaultExecutor();
		// With 0 as the only success value, isFailure reports any nonzero exit code as a failure.
		executor.setExitValue(0);
		executor.setWatchdog(watchdog);

		try {
			logger.info("engine path: {}", enginePath);

			// execute returns at once while the process runs in the background, and waitFor blocks
			// this thread until a handler callback has fired.
			executor.execute(cmdLine, resultHandler);
			resultHandler.waitFor();

			int exitValue = resultHandler.getExitValue();
			logger.info("exitValue: {}", exitValue);
			if (executor.isFailure(exitValue)) {
				failMessage = "Fail to execute engine";
				setFailStatus(failMessage);
				return parameter;
			}
			setSuccess(true);
			failMessage = "Success to execute engine";
			setResultMessage("SUCCESS");
			logger.info(failMessage);
			return parameter;
		} catch (IOException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			failMessage = e.getMessage();
		} catch (InterruptedException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			failMessage = e.getMessage();
			// Restores the interrupt flag that catching InterruptedException cleared, so callers
			// up the stack can still see it.
			Thread.currentThread().interrupt();
		}
		setFailStatus("Fail to execute engine: " + failMessage);
		logger.warn("Fail to execute command: {} [{}]", cmdLine, failMessage);
		return parameter;
	}

	/**
	 * Sets all three outcome fields together, so getResultCode reports the explicit failure code
	 * instead of deriving one.
	 */
	private void setFailStatus(String errorResultMessage) {
		setSuccess(false);
		setResultMessage(errorResultMessage);
		setResultCode("RESULT_CODE_FAIL");
		logger.warn(errorResultMessage);
	}
}
