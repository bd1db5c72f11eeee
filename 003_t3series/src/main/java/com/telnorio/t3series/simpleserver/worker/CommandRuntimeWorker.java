/*
 * Runs external programs as configured steps of a worker. configure takes either a non-empty
 * engine-path, which wins and skips everything else, or a list of execute entries that it turns
 * into ExecuteFileInfo records sorted by step and then by id. work then either runs the
 * engine-path command and waits for it, or walks the sorted records, runs each one whose condition
 * groups match the init-parameter map, and passes chosen message values as arguments. execute
 * builds the command line for the OS, starts the process and reads its stdout and stderr on two
 * threads. It then either waits for the process or leaves the wait to a background thread.
 * configure must run before work, since work only reads the fields configure fills.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * run command runtime worker
 * 
 *
 */
public class CommandRuntimeWorker extends AbstractWorker implements WorkerFactoryInterface 
{
	/**
	 * logger
	 * 
	 */
    private static final Logger logger = LoggerFactory.getLogger(CommandRuntimeWorker.class);
    
    /**
     * execute files
     * 
     */
    private final List<ExecuteFileInfo> executeFiles = new ArrayList<ExecuteFileInfo>();
    
    /**
     * old-fashion command file 
     * 
     */
    private String oldFashionCommand = null;
    
    /**
     * execute file info
     * 
     */
    private static class ExecuteFileInfo {
    	
    	/**
    	 * execute id
    	 * 
    	 */
    	private final String executeId;
    	
    	/**
    	 * wait to end flag
    	 * 
    	 */
    	private boolean waitToEnd = true;
    	
    	/**
    	 * working directory
    	 * 
    	 */
    	private final String workingDirectory;
    	
    	/**
    	 * target file (command)
    	 * 
    	 */
    	private final String targetFile;
    	
    	/**
    	 * execute step
    	 * 
    	 */
    	private final int step;
    	
    	/**
    	 * execute conditions<br>
    	 * key: group<br>
    	 * value: list of condition (operator, parameter key, parameter value)
    	 * 
    	 */
    	private final Map<String, List<Object[]>> executeConditions = new HashMap<>();
    	
    	/**
    	 * execute parameter keys (parameter key)
    	 * 
    	 */
    	private List<String> parameterKeys = null;
    	
    	/**
    	 * create execute file info
    	 * 
    	 * @param executeId execute id
    	 * @param waitToEnd wait to end flag
    	 * @param workingDirectory working directory
    	 * @param targetFile target file
    	 * @param step execute step
    	 * @param parameterKeys execute parameter keys
    	 */
    	private ExecuteFileInfo(String executeId, String waitToEnd, String workingDirectory, String targetFile, int step, List<String> parameterKeys) {
    		this.executeId = executeId;
    		// Only the text "no", in any letter case, turns waiting off. Null or any other value
    		// keeps the default true, so "false" still waits.
    		if("no".equalsIgnoreCase(waitToEnd)) {
    			this.waitToEnd = false;
    		}
    		this.workingDirectory = workingDirectory;
    		this.targetFile = targetFile;
    		this.step = step;
    		
    		// Copies the keys into a new list. A null or empty list leaves parameterKeys null,
    		// which getParameters treats as having no arguments.
    		if(parameterKeys != null && parameterKeys.isEmpty() == false) {
    			this.parameterKeys = new ArrayList<String>(); 
    			this.parameterKeys.addAll(parameterKeys);
    		}
    	}
    	
    	/**
    	 * getter for execute id
    	 * 
    	 * @return execute id
    	 */
    	private String getExecuteId() {
    		return this.executeId;
    	}
    	
    	/**
    	 * getter for working directory
    	 * 
    	 * @return working directory
    	 */
    	private String getWorkingDirectory() {
    		return this.workingDirectory;
    	}
    	
    	/**
    	 * getter for target file
    	 * 
    	 * @return target file
    	 */
    	private String getTargetFile() {
    		return this.targetFile;
    	}
    	
    	/**
    	 * getter for wait to end flag
    	 * 
    	 * @return wait to end flag
    	 */
    	private boolean waitToEnd() {
    		return this.waitToEnd;
    	}
    	
    	/**
    	 * getter for execute step
    	 * 
    	 * @return execute step
    	 */
    	private int getStep() {
    		return this.step;
    	}
    	
    	/**
    	 * getter for parameters
    	 * 
    	 * @param messageContents message contents
    	 * @return parameters
    	 */
    	private List<String> getParameters(Map<String, Object> messageContents){
    		// Builds argument values in the configured key order. Keys missing from the message,
    		// or mapped to null, are dropped rather than passed as empty, so later arguments shift
    		// left: keys [a, b, c] with only a=1 and c=3 present give [1, 3].
    		List<String> parameterValues = new ArrayList<String>();
    		if(this.parameterKeys != null && this.parameterKeys.isEmpty() == false) {
    			for(String parameterKey : this.parameterKeys) {
    				Object parameterValueObj = messageContents.get(parameterKey);
    				if(parameterValueObj != null) {
    					parameterValues.add(parameterValueObj.toString());
    				}
    			}
    		}
    		
    		return parameterValues;
    	}
    	
    	/**
    	 * setter for execute conditions
    	 * 
    	 * @param executeConditions execute conditions
    	 */
    	private void setExecuteConditions(Map<String, List<Object[]>> executeConditions) {
    		// Adds into the map created with the instance instead of keeping the caller's map.
    		this.executeConditions.putAll(executeConditions);
    	}
    	
    	/**
    	 * getter for execute conditions
    	 * 
    	 * @return execute conditions
    	 */
    	private Map<String, List<Object[]>> getExecuteConditions(){
    		return this.executeConditions;
    	}
    	
    	/**
    	 * check message contents match to execute condition
    	 * 
    	 * @param messageContents message content
    	 * @return true, is match
    	 */
    	@SuppressWarnings("unchecked")
		private boolean matchExecuteCondition(Map<String, Object> messageContents){
    		// Groups are ORed and the first group whose conditions all hold returns true. Within a
    		// group the conditions are ANDed, and a missing message value fails that group at
    		// once.
    		for(String group : getExecuteConditions().keySet()) {
    			List<Object[]> grpConditions = this.executeConditions.get(group);
    			boolean groupCondition = false;
    			
    			for(Object[] condition : grpConditions) {
    				// Each condition is an array of operator, param-key and param-value, in the
    				// order configure builds it.
    				String op = (String)condition[0];
    				Object checkValue = messageContents.get(condition[1]);
    				if(checkValue == null) {
    					groupCondition = false;
    					break;
    				}
    				// The configured value is always a String, so equals holds only when the
    				// message value is an equal String; an Integer 5 does not equal "5".
    				Object conditionValue = condition[2];
    				
    				// For an operator other than equal or notEqual, groupCondition keeps its
    				// earlier value. That is false on a group's first condition, so the group
    				// fails. On a later condition it is the previous true.
    				if(op.equals("equal")) {
    					groupCondition = checkValue.equals(conditionValue);
    				}
    				else if(op.equals("notEqual")) {
    					groupCondition = !checkValue.equals(conditionValue);
    				}    				
    				
    				if(!groupCondition) break;
    			}
    			
    			if(groupCondition) return true;
    		}
    		    		
    		// No group matched; this is also the result for an empty condition map.
    		return false;
    	}
    }
    
    /*
     * (non-Javadoc)
     * @see com.telnorio.t3series.simpleserver.worker.WorkerFactoryInterface#createWorker()
     */
	@Override
	public WorkerInterface createWorker() {
		// Each call returns a new, unconfigured worker, so every created worker keeps its own
		// execute list.
		return new CommandRuntimeWorker();
	}
    
	/**
	 * configure old-fashion<br>
	 * get cmd path for engine-path configuration
	 * 
	 * @param configParams configuration parameter map
	 * @return true, is old-fashion
	 * @throws ConfigurationException occurs when configuration is incorrect
	 */
	private boolean configureOldFashion(final Map<String,?> configParams) throws ConfigurationException {
		// A non-empty engine-path switches to old-fashion mode. The caller then ignores every
		// execute entry.
		String firstChildValue = Configuration.ConfigurationMapUtils.firstChildValue(configParams, "engine-path");
		if(firstChildValue != null && firstChildValue.isEmpty() == false) {
			this.oldFashionCommand = firstChildValue;
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.simpleserver.worker.AbstractWorker#configure(java.util.Map)
	 */
	@Override
	public void configure(final Map<String, Object> configParams) throws ConfigurationException {
		super.configure(configParams);
		
		// Returning here leaves executeFiles empty, so oldFashionCommand alone drives work.
		if(configureOldFashion(configParams)) return;

		List<Object> executeList = Configuration.ConfigurationMapUtils.children(
				configParams, "execute");
		for (Object execute : executeList) {
			String executeId = Configuration.ConfigurationMapUtils.attribute(execute, "id");
			
			// A missing or non-numeric step stays 0, so such entries sort with explicit step 0
			// entries.
			int step = 0;
			String stepStr = Configuration.ConfigurationMapUtils.attribute(execute, "step");
			if(stepStr != null && stepStr.isEmpty() == false && NumberUtils.isNumberString(stepStr)) {
				step = NumberUtils.toInteger(stepStr);
			}
			
			String waitToEnd = Configuration.ConfigurationMapUtils.attribute(execute, "wait-to-end");
			if(waitToEnd == null || waitToEnd.isEmpty()) {
				// When wait-to-end is not given, the program is waited for.
				waitToEnd = "yes";
			}
			
			String workingDir = Configuration.ConfigurationMapUtils.firstChildValue(execute, "working-dir");
			String targetFile = Configuration.ConfigurationMapUtils.firstChildValue(execute, "target-file");
			List<String> parameterKeys = null;
			Object paramObj = Configuration.ConfigurationMapUtils.firstChild(execute, "parameters");
			if(paramObj != null) {
				List<Object> parameters = Configuration.ConfigurationMapUtils.children(paramObj, "parameter");
				for(Object parameter : parameters) {
					String parameterKey = Configuration.ConfigurationMapUtils.attribute(parameter, "param-key");
					// Parameter entries without a param-key are skipped, so they add no argument
					// slot.
					if(parameterKey == null || parameterKey.isEmpty()) continue;
					if(parameterKeys == null) {
						parameterKeys = new ArrayList<String>();
					}
					parameterKeys.add(parameterKey);
				}
			}
			
			// The record is added before its conditions are set. setExecuteConditions then fills
			// that same object.
			ExecuteFileInfo executeFileInfo = new ExecuteFileInfo(executeId, waitToEnd, workingDir, targetFile, step, parameterKeys);
			this.executeFiles.add(executeFileInfo);
			
			Object conditionObj = Configuration.ConfigurationMapUtils.firstChild(execute, "conditions");
			if(conditionObj != null) {
				List<Object> conditions = Configuration.ConfigurationMapUtils.children(conditionObj, "condition");
				Map<String, List<Object[]>> executeCondition = new HashMap<String, List<Object[]>>();
				
				for(Object condition : conditions) {
					String group = Configuration.ConfigurationMapUtils.attribute(condition, "group");
					if(group == null || group.isEmpty()) {
						// Conditions without a group share one group keyed by the execute id, so
						// all of them must hold together.
						group = executeId;
					}
					
					String operator = Configuration.ConfigurationMapUtils.attribute(condition, "operator");
					if(operator == null || operator.isEmpty()) {
						// A condition with no operator compares for equality.
						operator = "equal";
					}
					
					String paramKey = Configuration.ConfigurationMapUtils.attribute(condition, "param-key");
					// Conditions missing param-key or param-value are dropped. If all are dropped,
					// the map stays empty and work runs the entry unconditionally.
					if(paramKey == null || paramKey.isEmpty()) continue;
					
					String paramValue = Configuration.ConfigurationMapUtils.attribute(condition, "param-value");
					if(paramValue == null || paramValue.isEmpty()) continue;
					
					List<Object[]> conditionList = executeCondition.computeIfAbsent(group, k -> new ArrayList<Object[]>());
					conditionList.add(new Object[] {operator, paramKey, paramValue});
				}
				
				// Called even when every condition was dropped, which leaves the record's map
				// empty.
				executeFileInfo.setExecuteConditions(executeCondition);
			}
		}
		
		// Sorts by step ascending, with ties broken by execute id in string order. For example,
		// (2,"b"), (1,"z"), (1,"a") run as a, z, b.
		this.executeFiles.sort((fileInfo1, fileInfo2) -> {
			int step1 = fileInfo1.getStep();
			int step2 = fileInfo2.getStep();
			if(step1 > step2){
				return 1;
			}
			else if(step1 < step2){
				return -1;
			}
			else {
				return fileInfo1.getExecuteId().compareTo(fileInfo2.getExecuteId());
			}
		});
		
	}
	
	/**
	 * old-fashion execution<br>
	 * execute command file
	 * 
	 * @return true, execution is handled by old-fashion
	 * @throws Exception occurs when execution has an error
	 */
	private boolean workOldFashion() throws Exception {
		// Only a non-empty engine-path from configure selects this path.
		if(this.oldFashionCommand != null && this.oldFashionCommand.isEmpty() == false) {
			logger.info("execute command by oldFashion (" + this.oldFashionCommand + ")");
			File file = new File(this.oldFashionCommand);
			String targetFile = file.getName();
			// Splits the path into directory and file name, keeping the trailing separator. For
			// example, "/opt/run/start.sh" gives "/opt/run/" and "start.sh", which execute joins
			// back into the full path.
			String workingDir = this.oldFashionCommand.substring(0, this.oldFashionCommand.length() - targetFile.length());
			// The old-fashion command always waits for the process and passes no arguments.
			execute(workingDir, targetFile, true, null);
			return true;
		}
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.telnorio.t3series.simpleserver.worker.AbstractWorker#work(java.util.Map)
	 */
	@Override
	public Map<String, Object> work(final Map<String, Object> parameter) {
		try {
			// Old-fashion mode reports success without reading init-parameter or any execute
			// entry.
			if(workOldFashion()) {
				setSuccess(true);
				setResultCode("RESULT_CODE_SUCCESS");
				setResultMessage("SUCCESS");
				return parameter;
			}

			Map<String, Object> messageContents = (Map<String, Object>)parameter.get("init-parameter");
			// Entries run one after another in sorted order. A waiting entry holds back the later
			// ones, while a non-waiting one keeps running beside them.
			for(ExecuteFileInfo executeFileInfo : this.executeFiles) {
				Map<String, List<Object[]>> executeConditions = executeFileInfo.getExecuteConditions();
				boolean canExecute = true;
				
				// The record's map is created with the instance, so only an empty map means no
				// conditions, and the entry always runs.
				if(executeConditions != null && executeConditions.isEmpty() == false) {
					if(executeFileInfo.matchExecuteCondition(messageContents)) {
						logger.info("execute (" + executeFileInfo.getExecuteId() + "): condition match");
					}
					else {
						logger.info("can not execute (" + executeFileInfo.getExecuteId() + "): condition mismatch");
						canExecute = false;
					}
				}
				else {
					logger.info("execute (" + executeFileInfo.getExecuteId() + "): has not conditions");
				}
				
				if(canExecute) {
					execute(executeFileInfo.getWorkingDirectory(), 
							executeFileInfo.getTargetFile(), 
							executeFileInfo.waitToEnd(),
							executeFileInfo.getParameters(messageContents));
				}
			}
			
			// Success is reported even when conditions skipped every entry. An exception from any
			// execute call stops the remaining entries and reports failure instead.
			setSuccess(true);
			setResultCode("RESULT_CODE_SUCCESS");
			setResultMessage("SUCCESS");
			
		} catch (Exception e) {
			setSuccess(false);
			setResultCode("RESULT_CODE_FAIL");
			setResultMessage("FAIL");
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		
		return parameter;
	}
	
	/**
	 * get command string
	 * 
	 * @param fileName file name
	 * @param parameters parameters
	 * @return command string array
	 */
	private String[] getCommandString(final String fileName, List<String> parameters) {
		String[] commandString;
		// The OS name decides whether the command goes through the Windows command interpreter.
		String osName = System.getProperty("os.name").toLowerCase();
		boolean windows = osName.startsWith("windows");
		if (windows) {
			// On Windows the program is launched through cmd.exe /c start with the full path as
			// given. Elsewhere the path itself is the program to run.
			commandString = new String[] { "cmd.exe", "/c", "start", fileName };
		} else {
			commandString = new String[] { fileName };
		}
		
		if(parameters != null && parameters.isEmpty() == false) {
			String[] parameterArray = parameters.toArray(new String[]{});
			if (windows) {
				for (int i = 0; i < parameterArray.length; i++) {
					// Only on Windows is each argument quoted, because cmd.exe reads the command
					// line as text. Elsewhere each array element reaches the program as it is.
					parameterArray[i] = quoteWindowsArgument(parameterArray[i]);
				}
			}
			// Arguments come after the program path, in the order getParameters built them.
			commandString = ArrayUtils.addAll(commandString, parameterArray);
		}
		logger.info("command: {}", ArrayUtils.toString(commandString));
		return commandString;
	}
	
	/**
	 * quote an argument for the windows command interpreter
	 * 
	 * @param argument argument
	 * @return argument as literal text for the command interpreter
	 */
	private static String quoteWindowsArgument(final String argument) {
		// A null argument is passed through unchanged.
		if (argument == null) {
			return argument;
		}
		boolean needsQuotes = false;
		for (char c : argument.toCharArray()) {
			// Whitespace or any of the listed cmd metacharacters makes the argument need quoting.
			if (Character.isWhitespace(c) || "\"&|<>^()".indexOf(c) >= 0) {
				needsQuotes = true;
				break;
			}
		}
		if (!needsQuotes) {
			return argument;
		}
		// Wraps the argument in quotes and doubles any inner quotes. For example, a&b becomes
		// "a&b", and a"b c becomes "a""b c".
		return "\"" + argument.replace("\"", "\"\"") + "\"";
	}
	
	/**
	 * execute a file
	 * 
	 * @param workingDir working directory
	 * @param targetFile target file
	 * @param waitToEnd wait to end flag
	 * @param parameters execute parameters
	 * @throws Exception throws when execution has an error
	 */
	private void execute(final String workingDir, final String targetFile, final boolean waitToEnd, List<String> parameters) throws Exception {
		if(workingDir == null) {
			logger.info("Can not execute: working-dir is null");
		}
		if(targetFile == null) {
			logger.info("Can not execute: target-file is null");
		}
		// Plain concatenation, so working-dir must end with a separator: "/opt/run/" + "a.sh"
		// gives "/opt/run/a.sh".
		String targetFileFullPath = workingDir + targetFile;
		logger.info("execute start: {}", targetFileFullPath);
		File workingDirectory = new File(workingDir);

		// A null environment makes the child inherit this process's environment. It also starts in
		// the working directory.
		Process process = Runtime.getRuntime().exec(getCommandString(targetFileFullPath, parameters), null, workingDirectory);

		StringBuffer stdMsg = new StringBuffer();
		// Both output streams are read on their own threads so the child does not stall on a full
		// pipe. The buffers they fill are not read here.
		ProcessOutputThread o = new ProcessOutputThread(process.getInputStream(), stdMsg);
		o.start();

		StringBuffer errMsg = new StringBuffer();
		o = new ProcessOutputThread(process.getErrorStream(), errMsg);
		o.start();

		// Logged right after the process starts, not when it ends.
		logger.info("call " + targetFileFullPath + " completed");

		// When waiting, the worker thread blocks until exit and then destroys the process.
		// Otherwise RunProcessThread does the same, and execute returns at once.
		if (waitToEnd) {
			try {
				process.waitFor();
			} catch (Exception e) {
				logger.info(e.getMessage());
			} finally {
				process.destroy();
				logger.info("execute completed: " + targetFileFullPath);
			}
		} else {
			RunProcessThread r = new RunProcessThread(process, targetFileFullPath);
			r.start();
		}
	}
	
	/**
	 * run process thread
	 * 
	 *
	 */
	private static class RunProcessThread extends Thread 
	{
		/**
		 * process
		 * 
		 */
		private final Process process;
		
		/**
		 * target file full path
		 * 
		 */
		private final String targetFileFullPath;
		
		/**
		 * create run process thread
		 * 
		 * @param process process
		 * @param targetFileFullPath target file full path
		 */
		public RunProcessThread(Process process, String targetFileFullPath) {
			this.process = process;
			this.targetFileFullPath = targetFileFullPath;
		}
		
		/*
		 * (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			try {
				// Blocks this background thread rather than the worker until the process exits.
				// The exit code is not checked.
				process.waitFor();
			} catch (Exception e) {
				logger.info(e.getMessage());
			} finally {
				process.destroy();
				logger.info("execute completed: " + targetFileFullPath);
			}
		}
	}

	/**
	 * process output thread<br>
	 * get result message of execution
	 * 
	 *
	 */
	private static class ProcessOutputThread extends Thread {

		/**
		 * input stream
		 * 
		 */
		private final InputStream inputStream;
		
		/**
		 * message buffer
		 * 
		 */
		private final StringBuffer msg;
		
		/**
		 * create process output thread
		 * 
		 * @param is input stream
		 * @param msg message buffer
		 */
		public ProcessOutputThread(InputStream is, StringBuffer msg) {
			this.inputStream = is;
			this.msg = msg;
		}
		
		/*
		 * (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			try {
				// The whole stream is read to its end before anything is appended, so the buffer
				// only gets content once the process closes that stream.
				this.msg.append(getStreamString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (this.inputStream != null) {
					try {
						this.inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * get stream string
		 * 
		 * @return stream string
		 */
		private String getStreamString() {
			
			BufferedReader reader = null;
			try {
				// Decodes with the platform default charset.
				reader = new BufferedReader(new InputStreamReader(this.inputStream));
				StringBuilder out = new StringBuilder();
				
				String stdLine;
	            while ((stdLine = reader.readLine()) != null) {
	                // Lines are joined with no separator, so output "a" newline "b" is stored as
	                // "ab", while each line is logged on its own.
	                out.append(stdLine);
	                logger.info(stdLine);
	            }
	            
	            return out.toString();
				
			} catch (Exception e) {
				e.printStackTrace();
				// On a read error the returned text is empty, although the lines read so far were
				// already logged.
				return "";
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
