/*
 * Chains the inherited ITC1-to-ITC2 conversion with a conversion back to ITC1 through
 * CrosstabDataUtils.convertITC2toITC1. configure first runs the parent's setup for the itc1to2
 * section. It then reads a delimiter, a row-name prefix flag, date and number formats and a list
 * of ignored row names from itc2to1. getServiceResult reuses the parent's full pipeline, passes
 * standard failures through and marks output without info as failed.
 */
package com.telnorio.t3series.simpleserver.resultprovider;

import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.simpleserver.worker.CrosstabDataUtils;
import com.telnorio.t3series.util.configuration.Configuration;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Map;

public class ResultTypeITC1toITC2toITC1CrosstabDataProvider extends ResultTypeITC1toITC2CrosstabDataProvider {
	
	/**
	 * Stays a comma unless an itc2to1 setting supplies another.
	 */
	private String delimiter = ",";
	private boolean useRowNameAsPrefix;
	private DateFormat dateformat;
	private NumberFormat numberFormat;
	private String[] ignores;
	
	@Override
	public ServiceResultProviderInterface createServiceResultProvider() {
		return new ResultTypeITC1toITC2toITC1CrosstabDataProvider();
	}
	
	@Override
	public void configure(Map<String, Object> configParams) {
		super.configure(configParams);

		for(Object child : Configuration.ConfigurationMapUtils.children(configParams, "itc2to1")) {
			Map<String, Object> childMap = (Map<String, Object>) child;
			// A plain delimiter key in the child map is tried before the alternative key
			// delimeter; its value is taken through toString even when blank.
			if(childMap.containsKey("delimiter")) {
				Object object = childMap.get("delimiter");
				if(object != null) {
					this.delimiter = object.toString();
				}
			} else if(childMap.containsKey("delimeter")) {
				Object object = childMap.get("delimeter");
				if(object != null) {
					this.delimiter = object.toString();
				}
			}
			
			// A non-blank nested delimiter, then a non-blank nested delimeter, overrides the plain
			// key, so nested settings take precedence; the local variable shadows the field, hence
			// this.delimiter.
			Object delimiterObj = Configuration.ConfigurationMapUtils.firstChild(childMap, "delimiter");
			String delimiter = Configuration.ConfigurationMapUtils.value(delimiterObj, "delimiter");
			if(delimiter != null && !delimiter.trim().isEmpty()) {
				this.delimiter = delimiter;
			} else {
				delimiterObj = Configuration.ConfigurationMapUtils.firstChild(childMap, "delimeter");
				delimiter = Configuration.ConfigurationMapUtils.value(delimiterObj, "delimeter");
				if(delimiter != null && !delimiter.trim().isEmpty()) {
					this.delimiter = delimiter;
				}
			}
			
			Object prefixObj = Configuration.ConfigurationMapUtils.firstChild(childMap, "prefix-rowname");
			this.useRowNameAsPrefix = "true".equalsIgnoreCase(Configuration.ConfigurationMapUtils.value(prefixObj, "prefix-rowname"));
			
			this.dateformat = CrosstabDataUtils.configureDateFormat(childMap);
			this.numberFormat = CrosstabDataUtils.configureNumberFormat(childMap);
			
			Object groupRowsObj = Configuration.ConfigurationMapUtils.firstChild(childMap, "useless-rowname");
			// Uses the inherited read, so the ignore list is comma-separated and trimmed.
			this.ignores = read(Configuration.ConfigurationMapUtils.value(groupRowsObj, "useless-rowname"));
		}
	}
	
	@Override
	public boolean appliable(Map<String, Object> result, boolean success) {
		// Adds no condition of its own, so a missing itc2to1 section still leaves the provider
		// applicable with the comma delimiter.
		return super.appliable(result, success);
	}
	
	@Override
	public Map<String, Object> getServiceResult(Map<String, Object> result, boolean success, String resultCode, String resultMessage) {
		// The parent runs the ITC1 step and the ITC1-to-ITC2 step before the ITC2-to-ITC1
		// conversion below.
		Map<String, Object> itc1to2Result = super.getServiceResult(result, success, resultCode, resultMessage);

		if(ServiceResultContentOperator.isStandardServiceResult(itc1to2Result) && !ServiceResultContentOperator.isStandardServiceSuccess(itc1to2Result)) {
			return itc1to2Result;
		}
		
		Map<String, Object> convertResult = CrosstabDataUtils.convertITC2toITC1(itc1to2Result,
				this.useRowNameAsPrefix, 
				this.dateformat, 
				this.numberFormat, 
				this.ignores, 
				this.delimiter);
		
		if(!ServiceResultContentOperator.hasInfo(convertResult)) {
			return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", "unknown problem", convertResult);
		}
		
		return convertResult;
	}
}
