package com.telnorio.t3series.quartz.job;

import com.telnorio.t3series.quartz.config.ApplicationConfig;
import com.telnorio.t3series.util.OsUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import org.quartz.InterruptableJob;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerContext;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * <b>Command Execution Quartz Job class</b>
 * <p>
 * This class is a class inherited from Spring Framework's QuartzJobBean and has the function of a Quartz Job and a thread.
 * <p>
 * It can execute a command or a batch file.<br/>
 * On Windows, the command is run through <code>cmd.exe /c start</code>.<br/>
 * On other systems, the command is run through <code>sh -c</code>.<br/>
 * <p>
 * jobDataMap should contain the following values:
 * <ul>
 *   <li>working-directory: Specify the path to run the command.</li>
 *   <li>command: Type the command in <code>List&lt;String&gt;</code>.
 * </ul>
 */
public class QuartzCommandExecutionJob extends QuartzJobBean implements InterruptableJob {

	private static final Logger log = LoggerFactory.getLogger(QuartzCommandExecutionJob.class);

	private static final String PARAM_WORKING_DIRECTORY = "working-directory";
	private static final String PARAM_COMMAND = "command";

	private static final String WINDOWS_SHELL_COMMAND1 = "cmd.exe";
	private static final String WINDOWS_SHELL_COMMAND2 = "/c";
	private static final String WINDOWS_SHELL_COMMAND3 = "start";

	private static final String LINUX_SHELL_COMMAND1 = "sh";
	private static final String LINUX_SHELL_COMMAND2 = "-c";

	/**
	 * Set by interrupt() and checked only once, at the start of executeInternal. An interrupt that
	 * arrives later reaches the run only through currThread.
	 */
	private volatile boolean isJobInterrupted = false;
	/**
	 * This is the thread running executeInternal. interrupt() interrupts it so a blocking
	 * process.waitFor() ends. It is volatile because interrupt() is called from another thread.
	 */
	private volatile Thread currThread;

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		if (!isJobInterrupted) {
			currThread = Thread.currentThread();

			ExecutorService executorService = getExecutorService(context);
			if (executorService == null) {
				log.error("ExecutorService bean is null");
				return;
			}

			JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();

			String workingDirectory = (String) jobDataMap.get(PARAM_WORKING_DIRECTORY);
			// A missing, empty or blank directory falls back to ApplicationConfig.HOME_PATH.
			if (workingDirectory == null || workingDirectory.trim().isEmpty()) {
				workingDirectory = ApplicationConfig.HOME_PATH;
			}

			@SuppressWarnings("unchecked")
			List<String> command = (List<String>) jobDataMap.get(PARAM_COMMAND);
			if (command == null) {
				log.error("Command parameters is null");
				return;
			}
			// The shell prefix comes first and the job's entries follow unchanged. For example,
			// ["run.sh"] becomes ["sh", "-c", "run.sh"] on a non-Windows system. There, a program
			// with separate arguments runs as it is, since "sh -c" would pass only its first entry.
			List<String> newCommand = new ArrayList<>();
			if (OsUtils.isWindows()) {
				newCommand.add(WINDOWS_SHELL_COMMAND1);
				newCommand.add(WINDOWS_SHELL_COMMAND2);
				newCommand.add(WINDOWS_SHELL_COMMAND3);
			} else if (command.size() == 1) {
				newCommand.add(LINUX_SHELL_COMMAND1);
				newCommand.add(LINUX_SHELL_COMMAND2);
			}
			newCommand.addAll(command);

			ProcessBuilder builder = new ProcessBuilder();
			builder.environment().put("LANG", "UTF-8");
			builder.command(newCommand);
			builder.directory(new File(workingDirectory));
			// Merging stderr into stdout lets the single gobbler drain both streams. A pipe that
			// is never read can fill up and block the child process.
			builder.redirectErrorStream(true);

			try {
				Process process = builder.start();

				// Output is read on an executor thread, so this thread is free to wait for the
				// exit code. Each line is printed to System.out.
				StreamGobbler streamGobbler = new StreamGobbler(process.getInputStream(), System.out::println);
				executorService.submit(streamGobbler);

				int exitCode;
				try {
					exitCode = process.waitFor();
				} catch (InterruptedException e) {
					process.destroy();
					throw e;
				}
				// Any non-zero exit code fails the job, so only 0 is ever stored as the result.
				if (exitCode != 0) {
					throw new JobExecutionException("Command Job Execution Exception.");
				}

				context.setResult(exitCode);

			} catch (IOException | InterruptedException e) {
				throw new JobExecutionException(e);
			}
		}
	}

	/**
	 * Returns the ExecutorService bean of the Spring Framework.<br/>
	 * Use bean ids and generic type usage.
	 *
	 * @param context - JobExecutionContext
	 * @return - ExecutorService
	 */
	private ExecutorService getExecutorService(JobExecutionContext context) {
		try {
			ExecutorService executorService = null;

			// This returns null when the scheduler context cannot be read or has no
			// "applicationContext" entry. The caller then logs and skips the run.
			SchedulerContext schedulerContext = context.getScheduler().getContext();
			ApplicationContext applicationContext = (ApplicationContext) schedulerContext.get("applicationContext");
			if (applicationContext != null) {
				executorService = applicationContext.getBean("executorService", ExecutorService.class);
			}

			return executorService;
		} catch (SchedulerException e) {
			return null;
		}
	}

	@Override
	public void interrupt() {
		isJobInterrupted = true;
		if (currThread != null) {
			log.info("Interrupt: {}", currThread.getName());
			currThread.interrupt();
		}
	}

	private static class StreamGobbler implements Runnable {
		private final InputStream inputStream;
		private final Consumer<String> consumer;

		public StreamGobbler(InputStream inputStream, Consumer<String> consumer) {
			this.inputStream = inputStream;
			this.consumer = consumer;
		}

		@Override
		public void run() {
			// Reads until the process closes its output, decoding with the platform default
			// charset.
			new BufferedReader(new InputStreamReader(inputStream)).lines().forEach(consumer);
		}
	}

}
