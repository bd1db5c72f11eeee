/*
 * Turns an ITC1 result from the parent provider into another ITC1 result, regrouped by a
 * configured group key and group value. configure reads those two names, a prefix flag and date
 * and number formats from the itc1to1 section. appliable accepts only when the parent accepts and
 * both names are set. getServiceResult builds the parent's result first, passes standard failures
 * through unchanged, and hands the rest to CrosstabDataUtils.convertITC1ToITC1.
 */
package com.telnorio.t3series.simpleserver.resultprovider;

import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.simpleserver.worker.CrosstabDataUtils;
import com.telnorio.t3series.util.configuration.Configuration;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Map;

public class ResultTypeITC1toITC1CrosstabDataProvider extends ResultTypeITC1Provider {
	
	private String groupKey;
	private String groupValue;
	private boolean useGroupKeyAsPrefix;
	private DateFormat dateformat;
	private NumberFormat numberFormat;

	@Override
	public ServiceResultProviderInterface createServiceResultProvider() {
		// Returns a fresh instance whose fields are still null, so configure must run on it before
		// use.
		return new ResultTypeITC1toITC1CrosstabDataProvider();
	}
	
	@Override
	public void configure(Map<String, Object> configParams) {
		super.configure(configParams);
		
		// Every field is assigned on each pass, so with several itc1to1 children the last one
		// wins; with none, groupKey and groupValue stay null and appliable returns false.
		for(Object child : Configuration.ConfigurationMapUtils.children(configParams, "itc1to1")) {
			Object groupKeyObj = Configuration.ConfigurationMapUtils.firstChild(child, "group-key");
			this.groupKey = Configuration.ConfigurationMapUtils.value(groupKeyObj, "group-key");
			
			Object groupValueObj = Configuration.ConfigurationMapUtils.firstChild(child, "group-value");
			this.groupValue = Configuration.ConfigurationMapUtils.value(groupValueObj, "group-value");
			
			logger.info("Ready to work with: " + this.groupKey + " and " + this.groupValue);
			
			Object prefixObj = Configuration.ConfigurationMapUtils.firstChild(child, "prefix-group-key");
			// Only the text true, in any letter case, enables the prefix; null or any other text
			// gives false.
			this.useGroupKeyAsPrefix = "true".equalsIgnoreCase(Configuration.ConfigurationMapUtils.value(prefixObj, "prefix-group-key"));
			
			// The cast throws ClassCastException if a child is not a Map.
			this.dateformat = CrosstabDataUtils.configureDateFormat((Map<String, Object>) child);
			this.numberFormat = CrosstabDataUtils.configureNumberFormat((Map<String, Object>) child);
		}
	}
	
	@Override
	public boolean appliable(Map<String, Object> result, boolean success) {
		if(super.appliable(result, success) == false) {
			return false;
		}
		
		return this.groupKey != null && this.groupValue != null;
	}
	
	@Override
	public Map<String, Object> getServiceResult(Map<String, Object> result, boolean success, String resultCode, String resultMessage) {
		String warningMsg = "one or more mandatory data is(are) null";
		
		// Checked before building the parent result, so a misconfigured provider returns
		// RESULT_CODE_FAIL naming the missing setting.
		if(this.groupKey == null) {
			String message = warningMsg + " : group-key";
			logger.warn(message);
			return ServiceResultContentOperator.createITypeContent(false, "RESULT_CODE_FAIL", message);
		}
		
		if(this.groupValue == null) {
			String message = warningMsg + " : group-value";
			logger.warn(message);
			return ServiceResultContentOperator.createITypeContent(false, "RESULT_CODE_FAIL", message);
		}
		
		Map<String, Object> itc1Result = super.getServiceResult(result, success, resultCode, resultMessage);
		
		if(ServiceResultContentOperator.isStandardServiceResult(itc1Result) && !ServiceResultContentOperator.isStandardServiceSuccess(itc1Result)) {
			return itc1Result;
		}
		
		Map<String, Object> convertResult = CrosstabDataUtils.convertITC1ToITC1(itc1Result, new String[0], this.groupKey, this.groupValue, this.useGroupKeyAsPrefix, 
				this.dateformat, this.numberFormat);

		// Converter output that is not a standard service result is rewritten as a failure with
		// the message unknown problem.
		if(!ServiceResultContentOperator.isStandardServiceResult(convertResult)) {
			return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", "unknown problem", convertResult);
		}
		
		return convertResult;
	}
}
