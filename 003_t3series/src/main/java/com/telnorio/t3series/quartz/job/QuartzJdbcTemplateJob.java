package com.telnorio.t3series.quartz.job;

import java.util.Map;

import org.quartz.InterruptableJob;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerContext;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * <b>JDBC JdbcTemplate Quartz Job class</b>
 * <p>
 * This class is a class inherited from Spring Framework's QuartzJobBean and has the function of a Quartz Job and a thread.<br/>
 * You can call and execute the Procedure through the JdbcTemplate class provided by JDBC of the Spring framework.
 * <p>
 * jobDataMap should contain a value as follows:
 * <ul>
 *   <li>procedure-name: Type the name of the Procedure to be executed in <code>String</code>.</li>
 *   <li>in-parameters: Enter the input parameters required when executing Procedure.</li>
 * </ul>
 */
public class QuartzJdbcTemplateJob extends QuartzJobBean implements InterruptableJob {

	private static final Logger log = LoggerFactory.getLogger(QuartzJdbcTemplateJob.class);

	private static final String PARAM_PROCEDURE_NAME = "procedure-name";
	private static final String PARAM_IN_PARAMETERS = "in-parameters";

	/**
	 * Set by interrupt() and checked only once, at the start of executeInternal.
	 */
	private volatile boolean isJobInterrupted = false;
	/**
	 * Recorded so interrupt() can interrupt the thread making the procedure call. It is volatile
	 * because interrupt() runs on another thread.
	 */
	private volatile Thread currThread;

	@Override
	protected void executeInternal(JobExecutionContext context) {
		if (!isJobInterrupted) {
			currThread = Thread.currentThread();

			JdbcTemplate jdbcTemplate = getJdbcTemplate(context);
			if (jdbcTemplate == null) {
				log.error("JdbcTemplate bean is null");
				return;
			}

			JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();

			String procedureName = jobDataMap.getString(PARAM_PROCEDURE_NAME);
			// Only null is rejected here. An empty name is passed on to SimpleJdbcCall.
			if (procedureName == null) {
				log.error("Procedure name is null");
				return;
			}

			@SuppressWarnings({ "unchecked" })
			Map<String, Object> inParameters = (Map<String, Object>) jobDataMap.get(PARAM_IN_PARAMETERS);

			// Each in-parameter is bound by its map key. With no map, the procedure is called
			// without input values.
			MapSqlParameterSource parameterSource = new MapSqlParameterSource();
			if (inParameters != null) {
				inParameters.forEach(parameterSource::addValue);
			}

			// A new SimpleJdbcCall is built on every run from the shared JdbcTemplate bean.
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(jdbcTemplate).withProcedureName(procedureName);
			// The result maps the procedure's output names to their values. Exceptions from the
			// call propagate out of the job.
			Map<String, Object> result = simpleJdbcCall.execute(parameterSource);

			context.setResult(result);
		}
	}

	/**
	 * Returns the JdbcTemplate bean of the Spring Framework.<br/>
	 * Use bean ids and generic type usage.
	 *
	 * @param context - JobExecutionContext
	 * @return - JdbcTemplate
	 */
	private JdbcTemplate getJdbcTemplate(JobExecutionContext context) {
		try {
			JdbcTemplate jdbcTemplate = null;

			// This yields null when the scheduler context cannot be read or has no
			// "applicationContext" entry.
			SchedulerContext schedulerContext = context.getScheduler().getContext();
			ApplicationContext applicationContext = (ApplicationContext) schedulerContext.get("applicationContext");
			if (applicationContext != null) {
				jdbcTemplate = applicationContext.getBean("jdbcTemplate", JdbcTemplate.class);
			}

			return jdbcTemplate;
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

}
