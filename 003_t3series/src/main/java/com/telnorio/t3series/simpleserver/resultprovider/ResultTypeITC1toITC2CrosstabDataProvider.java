/*
 * Converts an ITC1 result from the parent provider into ITC2 crosstab form, using configured lists
 * of keys, columns, rows and horizontal or vertical values. configure parses each comma-separated
 * list from the itc1to2 section through read, and falls back to group-values, steered by
 * group-type, to fill whichever value list is empty. appliable needs the parent's consent and
 * these lists to be set. getServiceResult builds the parent result, passes standard failures
 * through, calls CrosstabDataUtils.convertITC1ToITC2 and turns output without info into a failure;
 * the subclass reuses read and this whole chain through super.
 */
package com.telnorio.t3series.simpleserver.resultprovider;

import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.simpleserver.worker.CrosstabDataUtils;
import com.telnorio.t3series.util.configuration.Configuration;

import java.util.Arrays;
import java.util.Map;

public class ResultTypeITC1toITC2CrosstabDataProvider extends ResultTypeITC1Provider {
	/**
	 * The five lists are parsed by read and handed, in this order, to convertITC1ToITC2.
	 */
	private String[] crosstabKeys;
	private String[] crosstabColumns;
	private String[] crosstabRows;
	private String[] crosstabHorizontalValues;
	private String[] crosstabVerticalValues;
	
	@Override
	public ServiceResultProviderInterface createServiceResultProvider() {
		return new ResultTypeITC1toITC2CrosstabDataProvider();
	}
	
	@Override
	public void configure(Map<String, Object> configParams) {
		super.configure(configParams);

		// All five reads run on each pass, so the last itc1to2 child decides them.
		for(Object child : Configuration.ConfigurationMapUtils.children(configParams, "itc1to2")) {
			Object dataKeyObj = Configuration.ConfigurationMapUtils.firstChild(child, "data-keys");
			this.crosstabKeys = read(Configuration.ConfigurationMapUtils.value(dataKeyObj, "data-keys"));
			
			Object groupColumnsObj = Configuration.ConfigurationMapUtils.firstChild(child, "group-columns");
			this.crosstabColumns = read(Configuration.ConfigurationMapUtils.value(groupColumnsObj, "group-columns"));
			
			Object groupRowsObj = Configuration.ConfigurationMapUtils.firstChild(child, "group-rows");
			this.crosstabRows = read(Configuration.ConfigurationMapUtils.value(groupRowsObj, "group-rows"));
			
			Object crosstabHorizontalValuesObj = Configuration.ConfigurationMapUtils.firstChild(child, "group-horizontal-values");
			this.crosstabHorizontalValues = read(Configuration.ConfigurationMapUtils.value(crosstabHorizontalValuesObj, "group-horizontal-values"));
			
			Object crosstabVerticalValuesObj = Configuration.ConfigurationMapUtils.firstChild(child, "group-vertical-values");
			this.crosstabVerticalValues = read(Configuration.ConfigurationMapUtils.value(crosstabVerticalValuesObj, "group-vertical-values"));

			// When no explicit horizontal list was given and group-type is horizontal in any
			// letter case, group-values becomes the horizontal list; for example group-type
			// Horizontal with group-values "x, y" yields [x, y].
			if(this.crosstabHorizontalValues == null || this.crosstabHorizontalValues.length == 0) {
				Object groupTypeObj = Configuration.ConfigurationMapUtils.firstChild(child, "group-type");
				boolean groupHorizontal = "horizontal".equalsIgnoreCase(Configuration.ConfigurationMapUtils.value(groupTypeObj, "group-type"));
				
				if(groupHorizontal) {
					Object groupValuesObj = Configuration.ConfigurationMapUtils.firstChild(child, "group-values");
					String[] crosstabValues = read(Configuration.ConfigurationMapUtils.value(groupValuesObj, "group-values"));
					
					if(crosstabValues != null && crosstabValues.length > 0) {
						this.crosstabHorizontalValues = crosstabValues;
					}
				}
			}
			
			// Any group-type other than horizontal, including none, sends group-values to the
			// vertical list instead, so one section fills at most one of the two lists from
			// group-values.
			if(this.crosstabVerticalValues == null || this.crosstabVerticalValues.length == 0) {
				Object groupTypeObj = Configuration.ConfigurationMapUtils.firstChild(child, "group-type");
				boolean groupHorizontal = "horizontal".equalsIgnoreCase(Configuration.ConfigurationMapUtils.value(groupTypeObj, "group-type"));
				
				if(!groupHorizontal) {
					Object groupValuesObj = Configuration.ConfigurationMapUtils.firstChild(child, "group-values");
					String[] crosstabValues = read(Configuration.ConfigurationMapUtils.value(groupValuesObj, "group-values"));
					
					if(crosstabValues != null && crosstabValues.length > 0) {
						this.crosstabVerticalValues = crosstabValues;
					}
				}
			}
		}
		
		logger.info("Ready to work with: " + Arrays.toString(this.crosstabKeys) + ", " + Arrays.toString(this.crosstabColumns) + ", " + Arrays.toString(this.crosstabRows) 
		+ ", " + Arrays.toString(this.crosstabVerticalValues) + " and " + Arrays.toString(this.crosstabHorizontalValues));
	}
	
	@Override
	public boolean appliable(Map<String, Object> result, boolean success) {
		if(super.appliable(result, success) == false) {
			return false;
		}
		
		// read never returns null, so these checks fail only when configure processed no itc1to2
		// child; empty lists still pass.
		return this.crosstabKeys != null && this.crosstabColumns != null
				&& this.crosstabRows != null && (this.crosstabHorizontalValues != null || this.crosstabVerticalValues != null);
	}
	
	@Override
	public Map<String, Object> getServiceResult(Map<String, Object> result, boolean success, String resultCode, String resultMessage) {
		Map<String, Object> itc1CrosstabDataResult = super.getServiceResult(result, success, resultCode, resultMessage);
		
		if(ServiceResultContentOperator.isStandardServiceResult(itc1CrosstabDataResult) && !ServiceResultContentOperator.isStandardServiceSuccess(itc1CrosstabDataResult)) {
			return itc1CrosstabDataResult;
		}
		
		Map<String, Object> convertResult = CrosstabDataUtils.convertITC1ToITC2(itc1CrosstabDataResult, this.crosstabKeys, this.crosstabColumns, this.crosstabRows,
				this.crosstabHorizontalValues, this.crosstabVerticalValues);
		
		// Success here means the output carries info; otherwise it is marked RESULT_CODE_FAIL with
		// the message unknown problem.
		if(!ServiceResultContentOperator.hasInfo(convertResult)) {
			return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", "unknown problem", convertResult);
		}
		
		return convertResult;
	}
	
	/**
	 * Splits a comma-separated setting into trimmed items; null or blank text gives an empty
	 * array, never null. For example " a, b ,c" gives [a, b, c], and because String.split drops
	 * trailing empty strings, "a,b," gives [a, b].
	 */
	protected String[] read(String value) {
		if(value == null || value.trim().isEmpty()) {
			return new String[0];
		}
		
		String[] split = value.split(",");
		for(int no = 0, length = split.length; no < length; no++) {
			split[no] = split[no] != null ? split[no].trim() : null;
		}
		
		return split;
	}
}
