/*
 * Runs one script file on each work call with a set of named interpreter values. configure creates
 * a SimpleScriptExecutor and reads "script-path". It then collects values from variable entries,
 * from a "SCRIPT_VALUES" configuration map and from a "SCRIPT_VALUES" container entry. work adds
 * more values from the message contents, the parameter map and a prefixed container entry, sets
 * "parameter" and executes the script. All values build up in one map on the executor, so a later
 * addition replaces an earlier one with the same key. Values also persist across work calls on the
 * same instance.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.simpleserver.common.ApplicationConstants;
import com.telnorio.t3series.util.configuration.Configuration.ConfigurationMapUtils;
import com.telnorio.t3series.util.configuration.ConfigurationException;
import com.telnorio.t3series.util.script.CommonScriptExecutor;
import com.telnorio.t3series.util.script.ModificationObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptExecutorWorker extends AbstractWorker implements WorkerFactoryInterface {

	private static final Logger logger = LoggerFactory.getLogger(ScriptExecutorWorker.class);

	public static final String VARIABLE_PREFIX = "variable-prefix";

	private static final String PARAMETER = "parameter";

	public static final String VALUE = "value";
	public static final String ID = "id";
	public static final String VARIABLE = "variable";
	public static final String VARIABLES = "variables";

	public static final String SCRIPT_PATH = "script-path";
	
	public static final String INTERPRETER_VALUES = "SCRIPT_VALUES";

	private SimpleScriptExecutor executor;

	private String filename;

	private SingleInformationContainer informationContainer;

	@Override
	public WorkerInterface createWorker() {
		return new ScriptExecutorWorker();
	}

	/**
	 * configure obtains its executor from this protected method, so a subclass that overrides it
	 * changes the executor and its script folder.
	 */
	protected SimpleScriptExecutor createScriptExecutor() {
		return new SimpleScriptExecutor();
	}

	@Override
	public void configure(Map<String, Object> map) throws ConfigurationException {
		this.informationContainer = ConfigParameterUtils.getInformationContainer(map);

		this.executor = createScriptExecutor();

		Object pathObj = ConfigurationMapUtils.firstChild(map, SCRIPT_PATH);
		this.filename = ConfigurationMapUtils.value(pathObj, SCRIPT_PATH);

		Object interpreterValues = ConfigurationMapUtils.firstChild(map, VARIABLES);

		if (interpreterValues != null) {
			List<Object> children = ConfigurationMapUtils.children(interpreterValues, VARIABLE);
			if (!children.isEmpty()) {
				Map<String, Object> values = new HashMap<>();
				for (Object each : children) {
					String id = ConfigurationMapUtils.attribute(each, ID);
					String value = ConfigurationMapUtils.attribute(each, VALUE);
					// Only variable entries whose id and value attributes are both non-empty are
					// kept, and their values are attribute strings.
					if (!id.isEmpty() && !value.isEmpty()) {
						values.put(id, value);
					}
				}
				if (!values.isEmpty()) {
					this.executor.addInternalInterpreterValues(values);
				}
			}
		}

		// This map is added after the variable entries, so its keys replace theirs. The container
		// map below is added last and replaces both.
		@SuppressWarnings("unchecked")
		Map<String, Object> interpreterValuesMap = (Map<String, Object>) map.get(INTERPRETER_VALUES);

		if (interpreterValuesMap != null) {
			this.executor.addInternalInterpreterValues(interpreterValuesMap);
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> interpreterValuesMap2 = (Map<String, Object>) this.informationContainer.getInformation(
				INTERPRETER_VALUES);

		if (interpreterValuesMap2 != null) {
			this.executor.addInternalInterpreterValues(interpreterValuesMap2);
		}

	}

	@Override
	public Map<String, Object> work(Map<String, Object> parameter) {
		// The "variable-prefix" parameter names another parameter whose value is the prefix.
		// Example: variable-prefix="TENANT" and TENANT="A" make the container lookup below use
		// "ASCRIPT_VALUES".
		String prefixKey = (String) parameter.get(VARIABLE_PREFIX);
		String prefixValue = (String) parameter.get(prefixKey);

		try {
			Map<Object, Object> messageContentsToMap = WorkerParameterUtils.getMessageContentsToMap(parameter);
			Object object = messageContentsToMap.get(INTERPRETER_VALUES);
			if (object instanceof Map<?, ?>) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) object;
				this.executor.addInternalInterpreterValues(map);
			}
		} catch (IllegalArgumentException ex) {

		}

		final Map<?, ?> map = (Map<?, ?>) parameter.get(INTERPRETER_VALUES);

		if (map != null) {
			@SuppressWarnings("unchecked")
			Map<String, Object> values = (Map<String, Object>) map;
			this.executor.addInternalInterpreterValues(values);
		}

		// A missing prefix value becomes empty, so the lookup uses plain "SCRIPT_VALUES".
		if (prefixValue == null) {
			prefixValue = "";
		}
			
		@SuppressWarnings("unchecked")
		Map<String, Object> values = (Map<String, Object>) this.informationContainer.getInformation(prefixValue + INTERPRETER_VALUES);
		if (values != null) {
			this.executor.addInternalInterpreterValues(values);
		}

		// "parameter" is added last, so it always holds the current message contents even if an
		// earlier source used that key.
		this.executor.addInternalInterpreterValue(PARAMETER, WorkerParameterUtils.getMessageContents(parameter));

		String serviceResultMessage = "SUCCESS";

		// Neither branch sets a result code. Any exception marks failure, with a message holding
		// the file name and the exception message.
		try {
			this.executor.executeScript(this.filename);
			this.setSuccess(true);
			this.setResultMessage(serviceResultMessage);

		} catch (Exception e) {

			this.setSuccess(false);
			serviceResultMessage = "script exception occur: " + this.filename + " : " + e.getMessage();
			this.setResultMessage(serviceResultMessage);
			logger.warn(serviceResultMessage);
			logger.warn(ExceptionUtils.getStackTrace(e));
		}

		return parameter;
	}

	/**
	 * Executor that resolves scripts under PATH_HOME/<folder>/ and supplies no modification
	 * observer. In the setInternalInterpreterValues hook of CommonScriptExecutor, it pushes the
	 * values collected by the worker into the interpreter.
	 */
	protected static class SimpleScriptExecutor extends CommonScriptExecutor {

		public static final String DEFAULT_SCRIPT_FOLDER = "script";

		private Map<String, Object> interpreterValues;

		private final String scriptHome;

		public SimpleScriptExecutor() {
			this(DEFAULT_SCRIPT_FOLDER);
		}

		/**
		 * Example: the default folder gives PATH_HOME + separator + "script" + separator, and both
		 * script-path getters return this value.
		 */
		public SimpleScriptExecutor(String scripFolder) {
			this.scriptHome = ApplicationConstants.PATH_HOME
					+ ApplicationConstants.FILE_SEPARATOR
					+ scripFolder + ApplicationConstants.FILE_SEPARATOR;
		}

		@Override
		protected ModificationObserver getModificationObserver(String scriptFilePath) {
			return null;
		}

		@Override
		protected String getScriptPath() {
			return scriptHome;
		}

		@Override
		protected String getDefaultScriptPath() {
			return scriptHome;
		}

		/**
		 * The map is created on first use, and putAll copies the caller's entries as they are at
		 * this moment.
		 */
		void addInternalInterpreterValues(Map<String, Object> interpreterValues) {
			if (this.interpreterValues == null) {
				this.interpreterValues = new HashMap<>();
			}
			this.interpreterValues.putAll(interpreterValues);
		}

		void addInternalInterpreterValue(String key, Object value) {
			if (this.interpreterValues == null) {
				this.interpreterValues = new HashMap<>();
			}
			this.interpreterValues.put(key, value);
		}

		@Override
		protected void setInternalInterpreterValues() {
			// When no value was ever added, nothing is set on the interpreter.
			if (this.interpreterValues == null) {
				return;
			}

			for (Map.Entry<String, Object> entry : this.interpreterValues.entrySet()) {
				this.getInterpreter().set(entry.getKey(), entry.getValue());
			}
		}
	}
}
