/*
 * Stops the JVM and, when it is not running under the YAJSW wrapper main class, starts a
 * configured script from a shutdown hook. configure reads "script-file". work checks the first
 * token of the sun.java.command property, registers the hook if needed, sets a success result and
 * calls System.exit(0). The parameters are returned only when an exception stops that path, and
 * the result is then set to failure.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.util.configuration.Configuration.ConfigurationMapUtils;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerRestartWorker extends AbstractWorker implements WorkerFactoryInterface {

	private static final Logger logger = LoggerFactory.getLogger(ServerRestartWorker.class);

	private static final String SUN_JAVA_COMMAND = "sun.java.command";

	private static final String WRAPPER_MAIN_CLASS = "org.rzo.yajsw.app.WrapperJVMMain";

	private static final String SCRIPT_FILE = "script-file";

	private String scriptFile;

	@Override
	public WorkerInterface createWorker() {
		return new ServerRestartWorker();
	}

	@Override
	public void configure(Map<String, Object> configParams) throws ConfigurationException {
		super.configure(configParams);

		this.scriptFile = ConfigurationMapUtils.firstChildValue(configParams, SCRIPT_FILE);
	}

	@Override
	public Map<String, Object> work(Map<String, Object> parameter) {
		try {
			// If the property is absent, split is called on null and throws, which the catch below
			// turns into a FAIL result.
			String[] mainCommand = System.getProperty(SUN_JAVA_COMMAND).split(" ");
			boolean useWrapper = mainCommand[0].equals(WRAPPER_MAIN_CLASS);

			if (!useWrapper) {
				Runtime.getRuntime().addShutdownHook(new Thread(() -> {
					try {
						if (scriptFile != null) {
							// With no "script-file" configured, the JVM only stops. Otherwise the
							// script runs with user.dir as its working directory.
							File file = new File(System.getProperty("user.dir"));
							Runtime.getRuntime().exec(getCommand(scriptFile), null, file);
						}
					} catch (IOException e1) {
						logger.warn(ExceptionUtils.getStackTrace(e1));
					}
				}));
			}

			this.setSuccess(true);
			this.setResultCode("RESULT_CODE_SUCCESS");
			this.setResultMessage("SUCCESS");

			logger.info("Server stop...");

			System.exit(0);
		} catch (Exception e) {
			this.setSuccess(false);
			this.setResultCode("RESULT_CODE_FAIL");
			this.setResultMessage("FAIL");

			logger.warn(ExceptionUtils.getStackTrace(e));
		}

		return parameter;
	}

	/**
	 * Example: scriptFile "restart" gives "cmd.exe /c start restart.cmd" on Windows and "/bin/sh
	 * -c ./restart.sh" elsewhere, relative to the working directory set in the hook.
	 */
	private String[] getCommand(String scriptFile) {
		String osName = System.getProperty("os.name").toLowerCase();
		if (osName.startsWith("windows")) {
			return new String[] { "cmd.exe", "/c", "start", scriptFile + ".cmd" };
		} else {
			return new String[] { "/bin/sh", "-c", "./" + scriptFile + ".sh" };
		}
	}
}
