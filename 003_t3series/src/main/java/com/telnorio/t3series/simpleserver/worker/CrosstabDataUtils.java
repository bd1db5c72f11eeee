/*
 * Converts service-result maps between the flat ITC_1 layout (a COLUMNS_1 header list plus
 * TABLEDATA rows) and two pivoted layouts, and back again. ITC1toITC1Converter pivots the distinct
 * values of one key column into new columns of a flat table. ITC1toITC2Converter builds a
 * multi-level COLUMNS_2 header from group columns, group rows and horizontal or vertical value
 * columns, and ITC2toITC1Converter flattens those headers into single strings. Each public static
 * method builds a fresh converter and makes one convert or reverse call on it; column specs of the
 * form name:alias:group are split by interpret into shared alias maps before any rows are read.
 * Invalid input is reported through ServiceResultContentOperator.updateServiceResult with
 * RESULT_CODE_FAIL rather than thrown, and configureDateFormat and configureNumberFormat build the
 * optional formatters applied to generated header names.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.platform.message.ServiceResultContentException;
import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.time.DayOfWeekBasedCalendar;
import com.telnorio.t3series.util.time.ISO8601Calendar;
import com.telnorio.t3series.util.time.TimeStamp;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members and private static nested classes, and keeps no state between calls,
 * so the entry points can be called from any thread without shared data.
 */
public abstract class CrosstabDataUtils {

	private static final Logger logger = LoggerFactory.getLogger(CrosstabDataUtils.class);
	
	public static final String ELEMENT_ITC1TO1 = "itc1to1";
	public static final String ELEMENT_ITC1TO2 = "itc1to2";
	public static final String ELEMENT_ITC2TO1 = "itc2to1";
	
	/**
	 * Keys that ITC1toITC1Converter.convert writes into an existing INFO map, so the names of the
	 * pivot key and value columns travel with the result.
	 */
	public static final String GROUP_KEY 	= "group-key";
	public static final String GROUP_VALUE	= "group-value";
	public static final String PREFIX_GROUP_KEY = "prefix-group-key";
	
	public static final String STANDARD_DELIM = ",";
	
	/**
	 * Header label of the column that, in ITC_2 output with vertical values, holds the display
	 * name of the value each row carries; ITC1toITC2Converter.reverse finds it by this name and
	 * ITC2toITC1Converter never prefixes it.
	 */
	protected static final String COLUMN_VALUE_CATEGORY	= "CATEGORY";
	/**
	 * Appended as the last header level over the cell holding a row's vertical value; reverse sees
	 * this level and files the cell under the name read from the CATEGORY cell instead.
	 */
	protected static final String ROW_VALUE_VALUE		= "VALUE";
	/**
	 * Header label of the column holding each vertical value's group label; it is emitted only
	 * when at least one vertical spec has a non-empty third segment.
	 */
	protected static final String COLUMN_VALUE_CATEGORY_GROUP	= "CATEGORY_GROUP";
	
	/**
	 * INFO keys that ITC1toITC2Converter.convert fills with lists joined by STANDARD_DELIM;
	 * ITC2toITC1Converter splits GROUP_COLUMNS and GROUP_ROWS back on the same comma, so names
	 * must not contain a comma to survive that round trip.
	 */
	public static final String GROUP_ROWS 		= "group-rows";
	public static final String GROUP_COLUMNS 	= "group-columns";
	public static final String DATA_KEYS 		= "data-keys";
	
	public static final String GROUP_HORIZONTAL_VALUES = "group-horizontal-values";
	public static final String GROUP_VERTICAL_VALUES = "group-vertical-values";
	
	public static final String ODD_DELIMITER = "delimeter"; // typo
	public static final String DELIMITER = "delimiter";
	
	/**
	 * Child element and attribute names read by configureDateFormat; NUMBER_FORMAT is the child
	 * element read by configureNumberFormat.
	 */
	public static final String DATE_FORMAT = "date-format";
	public static final String DATE_FORMAT_TYPE = "type";
	
	public static final String NUMBER_FORMAT = "number-format";
	
	public static final String PREFIX_ROW_NAME = "prefix-rowname";
	public static final String USELESS_ROWNAME = "useless-rowname";
	
	public static final String GROUP_VALUES = "group-values";
	public static final String GROUP_TYPE 	= "group-type";
	public static final String GROUP_TYPE_HORIZONTAL = "horizontal";
	
	/**
	 * Pivots the column named groupKey: each distinct value becomes a new column, rows are merged
	 * by their crosstabColumns tuple, and groupValue fills the cells. On success the returned map
	 * is itc1Data itself with COLUMNS_1 and TABLEDATA replaced; on invalid input the failure
	 * result from updateServiceResult is returned instead.
	 */
	public static Map<String, Object> convertITC1ToITC1(Map<String, Object> itc1Data, String[] crosstabColumns, String groupKey, String groupValue
			, String summaryType, boolean useGroupKeyAsPrefix, DateFormat dateformat, NumberFormat numberFormat) {
		ITC1toITC1Converter converter = new ITC1toITC1Converter(crosstabColumns, groupKey, groupValue, summaryType, useGroupKeyAsPrefix, dateformat, numberFormat);
		return converter.convert(itc1Data);
	}
	
	/**
	 * Passes a null summaryType, so each cell keeps the last non-null value seen for its row and
	 * key rather than a summary.
	 */
	public static Map<String, Object> convertITC1ToITC1(Map<String, Object> itc1Data, String[] crosstabColumns, String groupKey, String groupValue
			, boolean useGroupKeyAsPrefix, DateFormat dateformat, NumberFormat numberFormat) {
		return convertITC1ToITC1(itc1Data, crosstabColumns, groupKey, groupValue, null, useGroupKeyAsPrefix, dateformat, numberFormat);
	}
	
	/**
	 * Undoes convertITC1ToITC1 on a bare header and row list: every non-null pivoted cell becomes
	 * one row of identity columns, key and value. No formatters are passed because reverse reads
	 * header names as they stand, and the result is a new map holding only COLUMNS_1 and
	 * TABLEDATA.
	 */
	public static Map<String, Object> reverseITC1ToITC1(List<Object> columns1, List<List<Object>> tableData, String[] crosstabColumns
			, String groupKey, String groupValue, boolean useGroupKeyAsPrefix) {
		ITC1toITC1Converter converter = new ITC1toITC1Converter(crosstabColumns, groupKey, groupValue, null, useGroupKeyAsPrefix, null, null);
		return converter.reverse(columns1, tableData);
	}
	
	/**
	 * Uses an empty summary map, so every value cell keeps the last value seen rather than a
	 * summary.
	 */
	public static Map<String, Object> convertITC1ToITC2(Map<String, Object> itc1Data, String[] crosstabKeys
			, String[] crosstabColumns, String[] crosstabRows
			, String[] crosstabHorizontalValues, String[] crosstabVerticalValues, boolean ignoreEmptyRow) {
		return convertITC1ToITC2(itc1Data, crosstabKeys, crosstabColumns, crosstabRows, crosstabHorizontalValues, crosstabVerticalValues, Collections.emptyMap(), ignoreEmptyRow);
	}
	
	public static Map<String, Object> convertITC1ToITC2(Map<String, Object> itc1Data, String[] crosstabKeys
			, String[] crosstabColumns, String[] crosstabRows
			, String[] crosstabHorizontalValues, String[] crosstabVerticalValues) {
		// Defaults ignoreEmptyRow to false, so rows whose value cells are all null are still
		// written.
		return convertITC1ToITC2(itc1Data, crosstabKeys, crosstabColumns, crosstabRows, crosstabHorizontalValues, crosstabVerticalValues, false);
	}
	
	// summary가 있는버전
	public static Map<String, Object> convertITC1ToITC2(Map<String, Object> itc1Data, String[] crosstabKeys
			, String[] crosstabColumns, String[] crosstabRows
			, String[] crosstabHorizontalValues, String[] crosstabVerticalValues, Map<String, String> summaryTypes, boolean ignoreEmptyrow) {
		// The reverse flag is false, so column and value specs resolve to their source names (the
		// part before the colon) while headers are later written with aliases; summaryTypes is
		// therefore looked up by source names.
		ITC1toITC2Converter converter = new ITC1toITC2Converter(crosstabKeys, crosstabColumns, crosstabRows, crosstabHorizontalValues, crosstabVerticalValues, summaryTypes, false, ignoreEmptyrow);
		return converter.convert(itc1Data);
	}
	
	public static Map<String, Object> convertITC1ToITC2(Map<String, Object> itc1Data, String[] crosstabKeys
			, String[] crosstabColumns, String[] crosstabRows
			, String[] crosstabHorizontalValues, String[] crosstabVerticalValues, Map<String, String> summaryTypes) {
		return convertITC1ToITC2(itc1Data, crosstabKeys, crosstabColumns, crosstabRows, crosstabHorizontalValues, crosstabVerticalValues, summaryTypes, false);
	}
	
	public static Map<String, Object> reverseITC2ToITC1(List<List<Object>> columns2, List<List<Object>> tableData
			, String[] crosstabKeys, String[] crosstabColumns, String[] crosstabRows
			, String[] crosstabHorizontalValues, String[] crosstabVerticalValues) {
		// Defaults ignoreEmptyRow to true, so rebuilt rows whose every horizontal and vertical
		// value is null are dropped.
		return reverseITC2ToITC1(columns2, tableData, crosstabKeys, crosstabColumns, crosstabRows, crosstabHorizontalValues, crosstabVerticalValues, true);
	}
	
	public static Map<String, Object> reverseITC2ToITC1(List<List<Object>> columns2, List<List<Object>> tableData
			, String[] crosstabKeys, String[] crosstabColumns, String[] crosstabRows
			, String[] crosstabHorizontalValues, String[] crosstabVerticalValues, boolean ignoreEmptyRow) {
		// reverse=true makes the converter match headers by alias names, because convert writes
		// aliases into COLUMNS_2 and into the CATEGORY cells; summaries play no part when reading
		// back, hence the empty map.
		ITC1toITC2Converter converter = new ITC1toITC2Converter(crosstabKeys, crosstabColumns, crosstabRows, crosstabHorizontalValues, crosstabVerticalValues, Collections.emptyMap(), true, ignoreEmptyRow);
		return converter.reverse(columns2, tableData);
	}
	
	public static Map<String, Object> convertITC2toITC1(Map<String, Object> itc2Data, boolean useRowNameAsPrefix, DateFormat dateformat, NumberFormat numberFormat, String[] ignores, String delimiter) {
		// Joins each COLUMNS_2 header into one COLUMNS_1 string; TABLEDATA is left as it is
		// because ITC_2 rows already have one cell per header.
		ITC2toITC1Converter converter = new ITC2toITC1Converter(useRowNameAsPrefix, dateformat, numberFormat, ignores, delimiter);
		return converter.convert(itc2Data);
	}
	
	
	/**
	 * Reads the pattern from the first date-format child and the calendar type from the type
	 * attribute of map itself. A blank or missing pattern returns null, meaning no date
	 * formatting. An IllegalArgumentException, which SimpleDateFormat throws for an invalid
	 * pattern, is logged and then yields null. Type ISO8601 in any case selects ISO8601Calendar, a
	 * type starting with BASE. passes the whole attribute to DayOfWeekBasedCalendar, and any other
	 * type keeps the default calendar.
	 */
	public static DateFormat configureDateFormat(Map<String, Object> map) {
        DateFormat dateformat = null;
        
        try {
            Object dateformatObj = Configuration.ConfigurationMapUtils.firstChild(map, DATE_FORMAT);
            String dateformatStr = Configuration.ConfigurationMapUtils.value(dateformatObj, DATE_FORMAT);
            String attribute = Configuration.ConfigurationMapUtils.attribute(map, DATE_FORMAT_TYPE);
            
            if (dateformatStr != null && !dateformatStr.trim().isEmpty()) {
                dateformat = new SimpleDateFormat(dateformatStr);
                if (attribute != null) {
                	// For date, only ISO and Base are supported...
                	if ("ISO8601".equalsIgnoreCase(attribute)) {
                		dateformat.setCalendar(ISO8601Calendar.getInstance());
                	} else if (attribute.toUpperCase().startsWith("BASE.")) {
                		dateformat.setCalendar(DayOfWeekBasedCalendar.getInstance(attribute));
                	}
                }
            }
        } catch (IllegalArgumentException e) {
            logger.warn("invalid date format: {}", e.getMessage());
        }
        return dateformat;
	}
	
	/**
	 * Builds a DecimalFormat from the text of the first number-format child; a missing or blank
	 * pattern returns null, and an invalid pattern makes DecimalFormat throw
	 * IllegalArgumentException, which is logged with its stack trace and also yields null.
	 */
	public static NumberFormat configureNumberFormat(Map<String, Object> map) {
        NumberFormat numberFormat = null;
        try {
            Object numberFormatObj = Configuration.ConfigurationMapUtils.firstChild(map, NUMBER_FORMAT);
            String numberFormatStr = Configuration.ConfigurationMapUtils.value(numberFormatObj, NUMBER_FORMAT);
            
            if (numberFormatStr != null && !"".equals(numberFormatStr.trim())) {
                numberFormat = new DecimalFormat(numberFormatStr);
            }
        } catch (IllegalArgumentException e) {
            logger.error("invalid number format: {}", e.getMessage());
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return numberFormat;
	}
	
	/**
	 * Flat-to-flat pivot: crosstabColumns identify a result row, the distinct values of the
	 * crosstabKey column become new columns, and crosstabValue fills them; reverse turns such a
	 * table back into one row per non-null cell.
	 */
	private static class ITC1toITC1Converter {
		
		private final String[] crosstabColumns;
		private final String crosstabKey;
		private final String crosstabValue;
		/**
		 * When non-null, every cell collects its values in a MiniSummaryData that is reduced at
		 * the end; a type getSummary does not know yields null cells.
		 */
		private final String summaryType;
		/**
		 * Prefixes generated column names with crosstabKey and an underscore; reverse relies on
		 * the same flag to strip that prefix again.
		 */
		private final boolean useGroupKeyAsPrefix;
		private final DateFormat dateformat;
		private final NumberFormat numberFormat;

		public ITC1toITC1Converter(String[] crosstabColumns, String crosstabKey, String crosstabValue, String summaryType, boolean useGroupKeyAsPrefix, DateFormat dateformat, NumberFormat numberFormat) {
			super();
			this.crosstabColumns = crosstabColumns;
			this.crosstabKey = crosstabKey;
			this.crosstabValue = crosstabValue;
			this.summaryType = summaryType;
			this.useGroupKeyAsPrefix = useGroupKeyAsPrefix;
			this.dateformat = dateformat;
			this.numberFormat = numberFormat;
		}
		
		/**
		 * Rebuilds rows of identity values plus key and value. Example with the prefix on,
		 * crosstabKey MONTH and crosstabValue SALES: header [REGION, MONTH_1, MONTH_2] and row
		 * [R1, 10, null] give header [REGION, MONTH, SALES] and the single row [R1, 1, 10], where
		 * 1 is now the String taken from the header; the null cell under MONTH_2 produces no row.
		 */
		public Map<String, Object> reverse(List<Object> columns1, List<List<Object>> tableData) {
			Map<String, Object> result = new HashMap<>();

			// Header names with the key prefix stripped; each becomes the key value written into
			// an unpivoted row.
			List<Object> flattenColumns = flatten(columns1, crosstabColumns);
			// Non-identity headers without the key prefix; their cells are not pivoted data and
			// are left out. The list is empty when the prefix is off, so then every other non-null
			// cell is unpivoted.
			List<Object> skipColumns = findSkips(columns1, crosstabColumns);
			
			// Configured identity columns absent from the header are dropped here rather than
			// failing; this local hides the field for the rest of the method.
			String[] crosstabColumns = modify(this.crosstabColumns, columns1);
			
			// 재구성될 columns는 1~e 입니다.
			List<Object> neoColumns1 = new ArrayList<>();
			
			// Positions of the identity columns in the header; the leading values of every output
			// row are copied from them in configured order.
			int[] columnIdx = new int[crosstabColumns.length];
			for (int i = 0, s = crosstabColumns.length; i < s; i++) {
				columnIdx[i] = findIndex(crosstabColumns[i], columns1);
				if (columnIdx[i] < 0) {
					String message = "invalid column info.." + crosstabColumns[i];
					logger.warn(message);
					return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, result);
				}
				
				neoColumns1.add(crosstabColumns[i]);
			}
			// The output header is the identity columns, then the key column name, then the value
			// column name, matching the rows built below.
			neoColumns1.add(crosstabKey);
			neoColumns1.add(crosstabValue);
			
			// 재 구성될 tabledata입니다.
			List<List<Object>> neoTableData = new ArrayList<>();
			// Each input row fans out into one output row per remaining non-null cell, so a row
			// with no such cell disappears from the result.
			for (List<Object> line : tableData) {
				List<Object> neoLine = new ArrayList<>();
				for (int idx : columnIdx) {
					Object item = line.get(idx);
					neoLine.add(item);
				}
				
				for (int i = 0, s = line.size(); i < s; i++) {
					Object item = line.get(i);
					if (item == null) {
						continue;
					}
					
					// Identity cells are already at the front of neoLine and must not be unpivoted
					// a second time.
					if (ArrayUtils.contains(columnIdx, i)) {
						continue;
					}

					List<Object> neoLine2 = new ArrayList<>(neoLine);

					Object groupKeyValue = flattenColumns.get(i);
					// The stripped header name serves both as the skip test and as the key written
					// out; unprefixed extra columns are found in skipColumns and left out.
					if (skipColumns.contains(groupKeyValue)) {
						continue;
					}
					

					neoLine2.add(groupKeyValue);
					neoLine2.add(item);
					neoTableData.add(neoLine2);
				}
			}
			
			result.put("COLUMNS_1", neoColumns1);
			result.put("TABLEDATA", neoTableData);
			
			return result;
		}

		/**
		 * With the prefix on, keeps identity column names and other names as they are, removes the
		 * crosstabKey_ prefix where present and leaves null names out; with it off, returns the
		 * header list itself.
		 */
		private List<Object> flatten(List<Object> columns1, String[] crosstabColumns2) {

			if (!useGroupKeyAsPrefix) {
				// Do nothing..
				return columns1;
			}
			
			List<Object> flatten = new ArrayList<>();
			
			for (Object each : columns1) {
				if (ArrayUtils.contains(crosstabColumns2, each)) {
					flatten.add(each); // 기존의 group rows columns는 무조건 넣어줍니다.
					continue;
				}
				
				if (each != null) {
					// 여기서 groupkey_ 로 시작하는걸 체크합니다.
					if (each.toString().startsWith(crosstabKey + "_")) {
						// The substring starts after the key and the underscore, e.g. MONTH_Jan
						// with key MONTH starts at index 6 and yields Jan.
						flatten.add(each.toString().substring(crosstabKey.length()+1));
					} else {
						flatten.add(each);
					}
				}
			}
			
			return flatten;
		}
		
		/**
		 * Lists header names that are not identity columns, not null and not prefixed with
		 * crosstabKey_; reverse leaves their cells out.
		 */
		private List<Object> findSkips(List<Object> columns1, String[] crosstabColumns2) {
			
			if (!useGroupKeyAsPrefix) {
				// Do nothing..
				return new ArrayList<>();
			}
			
			List<Object> findSkips = new ArrayList<>();
			
			for (Object each : columns1) {
				if (ArrayUtils.contains(crosstabColumns2, each)) {
					continue;
				}
				
				if (each == null) {
					continue;
				}
				
				if (each.toString().startsWith(crosstabKey + "_")) {
					continue;
				}

				findSkips.add(each);	
			}
			
			return findSkips;
		}

		/**
		 * Validates the input, collects the sorted distinct key values as new columns, merges rows
		 * sharing an identity tuple, then writes summaries and formatted header names back into
		 * itc1Data. Example: columns [REGION, MONTH, SALES], crosstabColumns [REGION], key MONTH,
		 * value SALES and rows [R1,1,10], [R1,2,20], [R2,1,5] give COLUMNS_1 [REGION, 1, 2] and
		 * TABLEDATA [R1,10,20], [R2,5,null].
		 */
		public Map<String, Object> convert(Map<String, Object> itc1Data) {
			String warningMsg = "one or more mandatory data is(are) null";
			
			List<Object> neoColumns = new ArrayList<>();
			
			List<Object> columnsOrg;
			List<List<Object>> tableData;
			
			// Every early return hands back a failure result and leaves COLUMNS_1 and TABLEDATA of
			// itc1Data untouched.
			try {
				if (ServiceResultContentOperator.hasColumn1(itc1Data) == false) {
					String message = warningMsg + " : COLUMNS_1";
					logger.warn(message);
					return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, itc1Data);
				}
				columnsOrg = ServiceResultContentOperator.getColumn1(itc1Data);
				
				if (ServiceResultContentOperator.hasTableData(itc1Data) == false) {
					String message = warningMsg + " : TABLEDATA";
					logger.warn(message);
					return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, itc1Data);
				}
				tableData = ServiceResultContentOperator.getTableData(itc1Data);

			} catch (ServiceResultContentException e) {
				return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", e.getMessage(), itc1Data);
			}
			
			
			// At least one identity column is required; with none, every row would fall into one
			// single group.
			if (crosstabColumns == null || crosstabColumns.length == 0) {
				String message = "Crosstab Columns data is invalid";
				logger.warn(message);
				return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, itc1Data);
			}
			
			// Both the key column and the value column must be in the header, or there is nothing
			// to pivot.
			int crosstabKeyIndex = findIndex(crosstabKey, columnsOrg);
			int crosstabValueIndex = findIndex(crosstabValue, columnsOrg);
			if (crosstabKeyIndex < 0 || crosstabValueIndex < 0) {
				String message = "group key or group value is invalid";
				logger.warn(message);
				return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, itc1Data);
			}
			
			// 재구성될 columns는 1~e 입니다.
			int[] columnIdx = new int[crosstabColumns.length];
			// Positions of the identity columns; one missing name fails the whole conversion.
			for (int i = 0, s = crosstabColumns.length; i < s; i++) {
				columnIdx[i] = findIndex(crosstabColumns[i], columnsOrg);
				if (columnIdx[i] < 0) {
					String message = "invalid column info.." + crosstabColumns[i];
					logger.warn(message);
					return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, itc1Data);
				}
				
				neoColumns.add(crosstabColumns[i]);
			}
			
			// Distinct key values become the new columns in sorted order, after the identity
			// columns; e.g. months 2, 1, 2 give new columns 1 and 2.
			List<Object> additionalColumns = getCrosstabedColumns(crosstabKeyIndex, tableData);
			
			logger.debug("newly added columns are {}", additionalColumns);
			
			// neoColumns now also serves as the lookup list that maps a key value to its cell
			// index in every merged row.
			neoColumns.addAll(additionalColumns);
			
			// 재 구성될 tabledata입니다. distinct하게 뽑기위해  map을 하나 가지고 있습니다. 
			Map<List<Object>,List<Object>> cData = new LinkedHashMap<>();
			// Groups are keyed by the identity tuple, a List whose equals compares contents, and
			// the LinkedHashMap keeps groups in the order their first row appears.
			for (List<Object> line : tableData) {
				List<Object> datum = new ArrayList<>();
				for (int k : columnIdx) {
					Object item = line.get(k);
					datum.add(item);
				}
				
				List<Object> neoLine = cData.get(datum);
				
				// A new group starts as its identity values followed by one slot per new column,
				// so every row has the width of neoColumns.
				if (neoLine == null) {
					neoLine = new ArrayList<>(datum);
					
					for (int i = 0, j= additionalColumns.size(); i <  j; i++) {
						// Without a summary type a slot starts null and is later overwritten; with
						// one it holds a MiniSummaryData that collects every value.
						if (summaryType == null) {
							neoLine.add(null);
						} else {
							neoLine.add(new MiniSummaryData(crosstabValue, summaryType));
						}
					}
					
					cData.put(datum, neoLine);
				}
				
				Object crosstabKeyObj = line.get(crosstabKeyIndex);
				Object crosstabValueObj = line.get(crosstabValueIndex);
				
				// A row with a null key or value has already created its group above, so its
				// identity tuple still appears in the output even if all its cells stay null.
				if (crosstabKeyObj == null || crosstabValueObj == null) {
					continue;
				}
				
				// The key value is looked up in neoColumns, so the index already includes the
				// identity column offset; e.g. key 2 in [REGION, 1, 2] is index 2.
				int idx = findIndex(crosstabKeyObj, neoColumns);
				Object object = neoLine.get(idx);
				
				// A repeated identity and key pair appends to the summary; otherwise the later
				// row's value replaces the earlier one.
				if (object instanceof MiniSummaryData) {
					((MiniSummaryData)object).appendValue(crosstabValueObj);
				} else {
					neoLine.set(idx, crosstabValueObj);
				}
			}
			
			// Summaries are resolved only after all rows are read; an empty summary yields null,
			// and SUM of 10 and 3 yields 13.0 as a Double.
			if (summaryType != null) {
				ArrayList<List<Object>> newTableData = new ArrayList<>();
				
				for (List<Object> line : cData.values()) {
					List<Object> newline = line.stream().map(v -> {
						if (v instanceof MiniSummaryData) {
							return ((MiniSummaryData)v).getSummary();
						}
						return v;
					}).collect(Collectors.toList());
					newTableData.add(newline);
				}
				// Replaces TABLEDATA in the caller's map, so the original rows are no longer
				// reachable through it.
				itc1Data.put("TABLEDATA", newTableData);
				
			} else {
				ArrayList<List<Object>> newTableData = new ArrayList<>(cData.values());
				itc1Data.put("TABLEDATA", newTableData);
			}
			
			// format the newly added columns
			List<Object> resultColumns = new ArrayList<>();
			// Only generated columns, at or past the identity count, are formatted and prefixed;
			// identity names pass through unchanged.
			for (int i = 0, s = neoColumns.size(); i < s; i++) {
				Object neoColumn = neoColumns.get(i);
				
				// Formatting precedes prefixing, so with number format 0.0 and key MONTH the value
				// 1 becomes MONTH_1.0.
				if (i >= crosstabColumns.length) {
					if (dateformat != null && neoColumn instanceof Date) {
						neoColumn = dateformat.format((Date)neoColumn);
					} else if (dateformat != null && neoColumn instanceof TimeStamp) {
						neoColumn = dateformat.format(((TimeStamp)neoColumn).toDate());
					} else if (numberFormat != null && neoColumn instanceof Number) {
						neoColumn = numberFormat.format(neoColumn);
					}
					
					if (useGroupKeyAsPrefix) {
						neoColumn = crosstabKey + "_" + neoColumn;
					} 
				}
				

				resultColumns.add(neoColumn);
			}
			itc1Data.put("COLUMNS_1", resultColumns);
			
			// INFO is updated only when already present, and a failure to read it is logged
			// without failing the conversion.
			if (ServiceResultContentOperator.hasInfo(itc1Data)) {
				try {
					Map<String, Object> info = ServiceResultContentOperator.getInfo(itc1Data);
					info.put(GROUP_KEY, crosstabKey);
					info.put(GROUP_VALUE, crosstabValue);
				} catch (ServiceResultContentException e) {

					// 없어도 무방..
					logger.warn(e.getMessage());
				}
			}
			
			if(logger.isTraceEnabled()) {
				logger.trace("New Table Data is : {}", itc1Data.get("TABLEDATA"));
				logger.trace("New Table Column is : {}", itc1Data.get("COLUMNS_1"));
			}
		
			return itc1Data;
		}
		
		/**
		 * Collects the key column's values in a TreeSet, which sorts them and drops duplicates;
		 * null and non-Comparable values are left out. The values must be mutually comparable:
		 * mixing e.g. Integer and String makes TreeSet.add throw ClassCastException, which nothing
		 * here catches.
		 */
		private List<Object> getCrosstabedColumns(int crosstabKeyIndex, List<List<Object>> data) {
			// sorting & distinct를 위해서 treeset을 사용해야 합니다.
			SortedSet<Object> cData = new TreeSet<Object>();
			for (List<Object> datum : data) {
				Object object = datum.get(crosstabKeyIndex);
				
				if (object instanceof Comparable<?>) {
					cData.add(object);
				}
			}
			
			return new ArrayList<>(cData);
		}

		/**
		 * Returns the first position whose entry equals the search object, or -1; the search
		 * object's equals is used, so an Integer key does not match a Long or String column with
		 * the same digits.
		 */
		private int findIndex(Object crosstabKey, List<Object> columns) {
			int idx = 0;
			for (Object column : columns) {
				if (crosstabKey.equals(column)) {
					return idx;
				}
				idx++;
			}
			return -1;
		}

	}
	
	/**
	 * Splits each spec of the form name:alias:group and returns the names or, with reverse, the
	 * aliases, recording name to alias in aliases and alias to name in aliases2. Example:
	 * SALES:Revenue:Money gives SALES (Revenue when reverse), aliases SALES to Revenue, aliases2
	 * Revenue to SALES and, when group is given, SALES to Money.
	 */
	public static String[] interpret(String[] values, Map<String, String> aliases, Map<String, String> aliases2, Map<String, String> group, boolean reverse) {
		String[] result = new String[values.length];
		for (int i = 0, s = values.length; i < s; i++) {
			String value = values[i];
			// String.split drops trailing empty parts, so SALES: yields one part and is handled
			// like a plain name, while SALES::Money yields an empty alias plus a group.
			String[] split = value.split(":");
			if (split.length > 1) {
				String k = split[0]==null?"":split[0].trim();
				String v = split[1]==null?"":split[1].trim();
				
				// With an empty alias the name is its own alias and aliases2 is left untouched.
				if (v.isEmpty()) {
					result[i] = k;
					aliases.put(k, k);
				} else {
					result[i] = reverse?v:k;
					
					aliases.put(k, v);
					aliases2.put(v, k); // reverse key와 value도 따로 저장해줍니다.
				}

				// the third segment is stored as the group; `group` can be null.
				if (group != null && split.length > 2) {
					String g = split[2]==null?"":split[2].trim();
					if (!g.isEmpty()) {
						group.put(k, g);
					}
				}
			} else {
				// A spec without a colon is used untrimmed and maps to itself.
				result[i] = split[0];
				aliases.put(split[0], split[0]);
			}
		}
		return result;
	}
	
	/**
	 * Maps each entry through the given map and keeps entries without a mapping; the constructor
	 * passes aliases, turning source names into display names.
	 */
	public static String[] revert(String[] crosstabKeys, Map<String, String> aliases2) {
		String[] result = new String[crosstabKeys.length];
		for (int i = 0, s = crosstabKeys.length; i < s; i++) {
			String value = crosstabKeys[i];
			result[i] = aliases2.getOrDefault(value, value);
		}
		return result;
	}
	
	/**
	 * Turns a flat ITC_1 table into a crosstab: rows are grouped by the data keys, each distinct
	 * tuple of group-row values becomes a set of header columns, and horizontal or vertical value
	 * columns fill them. reverse rebuilds the flat table from that layout, and all column specs
	 * are parsed once in the constructor into the shared alias maps.
	 */
	private static class ITC1toITC2Converter {
		
		private final String[] crosstabKeys;
		private final String[] crosstabColumns;
		private final String[] crosstabRows;
		private final String[] crosstabHorizontalValues;
		private final String[] crosstabVerticalValues;
		/**
		 * Source name to display name for every parsed spec; all five spec arrays write into it,
		 * so a name that appears in two arrays keeps the alias parsed last.
		 */
		private final Map<String, String> aliases = new HashMap<>();
		/**
		 * Display name to source name; reverse uses it to restore source column names in
		 * COLUMNS_1.
		 */
		private final Map<String, String> aliases2 = new HashMap<>();
		/**
		 * Filled only from vertical specs with a non-empty third segment; when non-empty, a
		 * CATEGORY_GROUP column is added to both the header and the rows.
		 */
		private final Map<String, String> verticalGroup = new HashMap<>(); // String based, vertical values group values..
		private final boolean ignoreEmptyRow;
		/**
		 * Keyed by source value column name; a type accepted by MiniSummaryData turns that value's
		 * cells into summaries.
		 */
		private final Map<String, String> summaryTypes; // String based crosstab summary types
		
		public ITC1toITC2Converter(String[] crosstabKeys, String[] crosstabColumns, String[] crosstabRows,
				String[] crosstabHorizontalValues, String[] crosstabVerticalValues, Map<String, String> summaryTypes, boolean reverse, boolean ignoreEmpty) {
			// Keys and group rows are always parsed to source names, while columns and value specs
			// follow reverse; on reverse the keys are then mapped through aliases so they match
			// the display names convert wrote into COLUMNS_2.
			String[] crosstabKeysLocal = interpret(crosstabKeys, aliases, aliases2, null, false);
			this.crosstabColumns = interpret(crosstabColumns, aliases, aliases2, null, reverse);
			this.crosstabRows =interpret(crosstabRows, aliases, aliases2, null, false);
			this.crosstabHorizontalValues = interpret(crosstabHorizontalValues, aliases, aliases2, null, reverse);
			this.crosstabVerticalValues = interpret(crosstabVerticalValues, aliases, aliases2, verticalGroup, reverse);
			
			this.crosstabKeys = reverse ? revert(crosstabKeysLocal, aliases) : crosstabKeysLocal;
			
			this.summaryTypes = summaryTypes;
			
			this.ignoreEmptyRow = ignoreEmpty;
		}
		
		/**
		 * Reads each ITC_2 row as identity cells, an optional CATEGORY cell and data cells whose
		 * header is a group-row tuple optionally followed by a value name. Rows sharing a data key
		 * and a tuple merge into one output row laid out as neoColumns1, which folds back the
		 * one-row-per-vertical-value layout. Example with vertical values SALES and COST and group
		 * row MONTH: headers [REGION], [CATEGORY], [Jan], [Feb] and rows [R1, SALES, 10, 20], [R1,
		 * COST, 3, 4] give COLUMNS_1 [REGION, SALES, COST, MONTH] and rows [R1, 10, 3, Jan], [R1,
		 * 20, 4, Feb].
		 */
		public Map<String, Object> reverse(List<List<Object>> columns2, List<List<Object>> tableData) {
			
			Map<String, Object> result = new HashMap<>();
			
			// Single-level headers become their one name and multi-level ones their List.toString
			// text, so identity and CATEGORY headers can be found by name while data headers are
			// read from columns2 directly.
			List<Object> flattenColumn = flatten(columns2);

			int[] crosstabKeyIndexes = findIndexes(crosstabKeys, flattenColumn);
			
			// Identity columns missing from the header are dropped; this local hides the field
			// below.
			String[] crosstabColumns = modify(this.crosstabColumns, flattenColumn);

			// Target layout: identity columns, horizontal values, vertical values, then group
			// rows; each rebuilt row is created with exactly this many slots.
			List<Object> neoColumns1 = new ArrayList<>(); 
			neoColumns1.addAll(Arrays.asList(crosstabColumns));
			neoColumns1.addAll(Arrays.asList(crosstabHorizontalValues));
			neoColumns1.addAll(Arrays.asList(crosstabVerticalValues));
			neoColumns1.addAll(Arrays.asList(crosstabRows));
			
			boolean hasVertical = crosstabVerticalValues.length > 0;
			boolean hasHorizontal = crosstabHorizontalValues.length > 0;
			int categoryIdx = hasVertical ? findIndex(COLUMN_VALUE_CATEGORY, flattenColumn) : -1; // Vertical CATEGORY index
			int categoryGroupIdx = hasVertical ? findIndex(COLUMN_VALUE_CATEGORY_GROUP, flattenColumn) : -1; // Vertical CATEGORY_GROUP index
			
			// Cells are read as identity cells up to the later of the last configured identity
			// column found and the identity count minus one; e.g. REGION and CITY at positions 0
			// and 1 give 1.
			int max = findMaxIndex(this.crosstabColumns, flattenColumn);
			int columnMax = crosstabColumns.length - 1;
			int columnEndIndex = Math.max(max, columnMax);
			
			// data key -> (columns2 header, without the value name) -> row laid out as neoColumns1
			Map<List<Object>, Map<List<Object>,List<Object>>> neoTableData2 = new LinkedHashMap<>();
			
			// Names that received at least one value; only these survive into the output header
			// and rows.
			Set<String> columnsExist = new HashSet<>();
			
			// targetVertical is reset for each row because the CATEGORY cell precedes the data
			// cells and names the vertical value for the rest of that row.
			for (List<Object> line : tableData) {
				Object targetVertical = null;
				List<Object> keyData = subData(crosstabKeyIndexes, line);

				// Output rows are grouped first by data key, then by group-row tuple, both in
				// first-seen order.
				Map<List<Object>, List<Object>> neoLines =  neoTableData2.computeIfAbsent(keyData, k -> new LinkedHashMap<>());
				
				List<Object> columnData = new ArrayList<>();
				
				// Identity slots start null and are filled from this row's identity cells before
				// being copied into each new output row.
				for (int i = 0, s  = crosstabColumns.length; i < s; i++) {
					// 0으로 채워야 할지 converter에서 정의해주는게 아니라 없는 데이터로 처리합니다.
					columnData.add(null);
				}
				
				dataLoop:
				for (int i = 0, s= line.size(); i < s; i++) {
					Object item = line.get(i);

					// Headers in this range that are not in neoColumns1 are ignored.
					if (i <= columnEndIndex) {
						int indexOf = neoColumns1.indexOf(flattenColumn.get(i));
						if (indexOf >= 0) {
							columnsExist.add((String)flattenColumn.get(i));
							columnData.set(indexOf, item);
						}
					} else if (hasVertical && i == categoryGroupIdx) {
						// skip
					} else if (hasVertical && i == categoryIdx) {
						// retain category at the next..
						targetVertical = item; // exec once!!
					} else if (hasHorizontal){
						// With horizontal values the last header level is a value name or VALUE,
						// and the levels before it form the group-row tuple.
						List<Object> column2Items = columns2.get(i);
						
						List<Object> subList = column2Items.subList(0, column2Items.size()-1);
						// The cell under a header holding only a value name is dropped from the
						// rebuilt table.
						if (subList.isEmpty()) {
							
							// 여기까지왔다는건 horizontal value만 있는 케이스라서.. 
							continue dataLoop;
						}
						
						// subList is a view of the header, and List equality compares contents, so
						// it works as a map key that matches other rows' headers with the same
						// tuple.
						List<Object> list = neoLines.get(subList);
						
						if (list == null) {
							list = new ArrayList<>(columnData);
							// Pads the new row with one null per group row and value column,
							// bringing it to the size of neoColumns1.
							for (int j = 0, t = crosstabRows.length + crosstabHorizontalValues.length + crosstabVerticalValues.length; j < t; j++) {
								list.add(null);
							}
							
							neoLines.put(subList, list);
							
							// Copies the tuple into the group-row slots, taking level j as the
							// value of crosstabRows[j].
							for (int j = 0, t = column2Items.size(); j < t -1; j++) {
								String key = crosstabRows[j];
								Object value = column2Items.get(j);
								int indexOf = neoColumns1.indexOf(key);
								if (indexOf >= 0) {
									columnsExist.add(key);
									list.set(indexOf, value);
								}
							}

						}
						
						// Null cells set nothing, so a slot filled from another row with the same
						// key and tuple keeps its value.
						if (item != null) {
							for (int j = 0, t = column2Items.size(); j < t; j++) {
								Object value = column2Items.get(j);
								
								// 마지막 value를 가져와야 함
								if (j == t-1) {
									
									Object key;
									// A VALUE level marks the vertical value cell, stored under
									// the name from this row's CATEGORY cell; any other level is a
									// horizontal value name.
									if (value.equals(ROW_VALUE_VALUE)) {
										key = targetVertical;
										value = item;
									} else {
										key = value;
										value = item;
									}
									
									int indexOf = neoColumns1.indexOf(key);
									
									if (indexOf >= 0) {
										columnsExist.add((String)key);
										list.set(indexOf, value);
									}
								}
							}
						}
					} else {
						
						// columns2 is present even without horizontal values.
						List<Object> column2Items = columns2.get(i);
						
						// Without horizontal values the whole header is the group-row tuple, or
						// [VALUE] when there are no group rows.
						List<Object> list = neoLines.get(column2Items);
						
						if (list == null) {
							list = new ArrayList<>(columnData);
							for (int j = 0, t = crosstabRows.length + crosstabHorizontalValues.length + crosstabVerticalValues.length; j < t; j++) {
								list.add(null);
							}
							
							neoLines.put(column2Items, list);
							
							// Stops at the shorter of the header and crosstabRows, so a trailing
							// VALUE level is never taken as a row value.
							for (int j = 0, t = column2Items.size(); j < t && j < crosstabRows.length; j++) {
								String key = crosstabRows[j];
								Object value = column2Items.get(j);
								int indexOf = neoColumns1.indexOf(key);
								if (indexOf >= 0) {
									columnsExist.add(key);
									list.set(indexOf, value);
								}
							}

						}
						
						// The cell goes to the vertical column named by the CATEGORY cell; with no
						// CATEGORY value on the row it is dropped.
						if (item != null && hasVertical && targetVertical != null) {
							
							int indexOf = neoColumns1.indexOf(targetVertical);
							if (indexOf >= 0) {
								columnsExist.add((String) targetVertical);
								list.set(indexOf, item);
							}
						}
					}
				}
			}
			
			
			// Builds the output header in neoColumns1 order, keeping only filled names and mapping
			// display names back to source names through aliases2.
			List<Object> neoColumns2 = new ArrayList<>();
			for (Object column : neoColumns1) {
				if (columnsExist.contains(column)) {
					neoColumns2.add(aliases2.containsKey(column) ? aliases2.get(column) : column);
				}
			}
			
			result.put("COLUMNS_1", neoColumns2);
			
			List<List<Object>> data = new ArrayList<>();
			for (Map<List<Object>, List<Object>> each : neoTableData2.values()) {

				for (List<Object> each2 : each.values()) {
					
					// A row counts as non-empty only when at least one horizontal or vertical cell
					// is non-null; identity and group-row cells do not count.
					boolean valid = false;
					
					List<Object> each3 = new ArrayList<>();
					int indexOf = 0;
					// indexOf walks the neoColumns1 positions, so cells of unfilled columns are
					// skipped in step with the header built above.
					for (Object neoColumn : neoColumns1) {
						if (!columnsExist.contains(neoColumn)) {
							indexOf++;
							continue;
						}
						
						Object t = each2.get(indexOf);
						each3.add(t);
						
						if (com.telnorio.t3series.util.ArrayUtils.contains(crosstabHorizontalValues, neoColumn)
								|| com.telnorio.t3series.util.ArrayUtils.contains(crosstabVerticalValues, neoColumn)) {
							valid |= (t != null);
						} 
						indexOf++;
					}
					
					if (ignoreEmptyRow && !valid) {
						continue;
					}
					
					data.add(each3);
				}
			}
			
			
			result.put("TABLEDATA", data);
			
			return result;
		}

		/**
		 * Null headers stay null so positions keep lining up with columns2 and with the cells of
		 * each row.
		 */
		private static List<Object> flatten(List<List<Object>> columns2) {
			
			List<Object> flatten = new ArrayList<>(); 
			
			for (List<Object> each : columns2) {
				if (each == null) {
					flatten.add(each);
				} else if (each.size() == 1) {
					flatten.add(each.get(0));
				} else {
					// multi-level headers are kept in their string form
					flatten.add(each.toString());
					
				}
			}
			
			return flatten;
		}
		
		/**
		 * Keeps the configured names found in the ITC_1 header, in configured order, so the value
		 * column lookups that follow never return -1.
		 */
		private static String[] arrange(String[] keys, List<Object> columns) {
			List<String> neo = new ArrayList<>();
			for (String key : keys) {
				if (columns.contains(key)) {
					neo.add(key);
				}
			}
			return neo.toArray(new String[0]);
		}
		
		/**
		 * Ensures INFO exists, validates COLUMNS_1 and TABLEDATA, builds a three-level map from
		 * key tuple to group-row tuple to value name to cell, then writes COLUMNS_2, TABLEDATA and
		 * the layout names into INFO. Example with keys and columns [REGION], rows [MONTH] and
		 * horizontal [SALES]: rows [R1, 1, 10] and [R1, 2, 20] give COLUMNS_2 [[REGION], [1], [2]]
		 * and TABLEDATA [[R1, 10, 20]].
		 */
		public Map<String, Object> convert(Map<String, Object> itc1Data) {
			Map<String, Object> info;
			
			// A missing or unreadable INFO is replaced by a fresh ITC_2 success info, because the
			// layout names are written into it at the end.
			if (ServiceResultContentOperator.hasInfo(itc1Data) == true) {
				try {
					info = ServiceResultContentOperator.getInfo(itc1Data);
				} catch (ServiceResultContentException e) {
					logger.info(e.getMessage());
					
					info = ServiceResultContentOperator.createServiceResultInfo(true, "RESULT_TYPE_ITC_2", "RESULT_CODE_SUCCESS", "");
					itc1Data.put("INFO", info);
				}
			} else {
				info = ServiceResultContentOperator.createServiceResultInfo(true, "RESULT_TYPE_ITC_2", "RESULT_CODE_SUCCESS", "");
				itc1Data.put("INFO", info);
			}
			
			String warningMsg = "one or more mandatory data is(are) null";
			
			List<Object> columns;
			List<List<Object>> tableData;
			try {
				if (ServiceResultContentOperator.hasColumn1(itc1Data) == false) {
					String message = warningMsg + " : COLUMNS_1";
					logger.warn(message);
					return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, itc1Data);
				}
				if (ServiceResultContentOperator.hasTableData(itc1Data) == false) {
					String message = warningMsg + " : TABLEDATA";
					logger.warn(message);
					return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, itc1Data);
				}
				columns = ServiceResultContentOperator.getColumn1(itc1Data);
				tableData = ServiceResultContentOperator.getTableData(itc1Data);
			} catch (ServiceResultContentException e) {
				return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", e.getMessage(), itc1Data);
			}

			
			// columns is order guaranteed... But.. note that there can be dummy column items user defined..
			// so.. columns of ITC_1 always have to be bigger or equal to these.. crosstabHorizontalValues and crosstabVerticalValues..
			
			// 0. build valid crosstab values..
			String[] crosstabHorizontalValues = arrange(this.crosstabHorizontalValues, columns);
			// Only value columns present in COLUMNS_1 are kept, in configured order.
			String[] crosstabVerticalValues = arrange(this.crosstabVerticalValues, columns);
			
			// 1. find indexes..
			int[] crosstabKeyIndexes			= findIndexes(crosstabKeys, columns);
			// Keys, group columns and group rows are not filtered, so a name missing from the
			// header gives index -1 here.
			int[] crosstabHorizontalValueIndexes= findIndexes(crosstabHorizontalValues, columns);
			int[] crosstabVerticalValueIndexes	= findIndexes(crosstabVerticalValues, columns);
			int[] crosstabColumnIndexes			= findIndexes(crosstabColumns, columns);
			int[] crosstabRowIndexes			= findIndexes(crosstabRows, columns);
			
			if (logger.isDebugEnabled()) {
				logger.debug("data keys: {}, indexes: {}", Arrays.toString(crosstabKeys), Arrays.toString(crosstabKeyIndexes));
				logger.debug("horizontal values: {}, indexes: {}", Arrays.toString(crosstabHorizontalValues), Arrays.toString(crosstabHorizontalValueIndexes));
				logger.debug("vertical values: {}, indexes: {}", Arrays.toString(crosstabVerticalValues), Arrays.toString(crosstabVerticalValueIndexes));
				logger.debug("group columns: {}, indexes: {}", Arrays.toString(crosstabColumns), Arrays.toString(crosstabColumnIndexes));
				logger.debug("group rows: {}, indexes: {}", Arrays.toString(crosstabRows), Arrays.toString(crosstabRowIndexes));
			}
			

			//createNeoColumns
			List<List<Object>> crosstabNeoColumnDataList 	= getCrosstabNeoColumns(crosstabRowIndexes, tableData);
			
			// Distinct group-row tuples, sorted by ObjectListComparator; each becomes one set of
			// header columns and one slot map per key.
			logger.debug("grouped new columns: {}", crosstabNeoColumnDataList);
			
			// 3 Init..
			Map<List<Object>, Map<List<Object>, Map<Object,Object>>> neoData1 = new HashMap<>();
			// neoData2 keeps each data key's identity values in first-seen order and drives the
			// output row order; neoData1 is a HashMap and is only looked up.
			Map<List<Object>, List<Object>> neoData2 = new LinkedHashMap<>();
			
			// 4 make 2D map
			for (List<Object> datum : tableData) {
				// key of outer map.
				List<Object> crosstabKeyData = subData(crosstabKeyIndexes, datum);
				// first 2D map, mapping column values list <-> ( value key value <-> value value )
				Map<List<Object>, Map<Object,Object>> map = neoData1.get(crosstabKeyData);
				// second 2D map mapping, value key <-> value value
				if (map == null) {
					// key of inner map. among the row
					List<Object> crosstabColumnData = subData(crosstabColumnIndexes, datum);
					
					// Identity values come from the first row of a key; later rows with the same
					// key but other identity values do not change them.
					neoData2.put(crosstabKeyData, crosstabColumnData);
					
					map = new LinkedHashMap<>();
					
					// 2차 Map에 맨처음 neocolumndata를 넣어서 생성할때. value key ( aka. value column )들을 만듭니다.
					for (List<Object> crosstabColumnDataEntry : crosstabNeoColumnDataList) {
						// Every key gets a slot map for every tuple, including tuples it has no
						// data for, so all output rows have the width of COLUMNS_2.
						Map<Object,Object> map2 = new LinkedHashMap<>();

						// summary 타입이 있는 value key에는 MiniSummaryData를 넣습니다.
						for (String valueKey : crosstabHorizontalValues) {
							// Horizontal Summary 생성
							String summaryType2 = summaryTypes.get(valueKey);
							// Value columns with a recognised summary type start as an empty
							// MiniSummaryData; the others start null and end with the last row's
							// value.
							if (MiniSummaryData.accept(summaryType2)) {
								map2.put(valueKey, new MiniSummaryData(valueKey, summaryType2));
							} else {
								map2.put(valueKey, null);
							}
						}
						
						for (String valueKey : this.crosstabVerticalValues) {
							// Vertical Summary 생성
							String summaryType2 = summaryTypes.get(valueKey);
							if (MiniSummaryData.accept(summaryType2)) {
								map2.put(valueKey, new MiniSummaryData(valueKey, summaryType2));
							} else {
								map2.put(valueKey, null);
							}
						}
						map.put(crosstabColumnDataEntry, map2);
					}
					neoData1.put(crosstabKeyData, map);
				}
				
				// key of value list..
				// 세번째 2D map mapping, value key <-> valuevalue
				List<Object> crosstabRowData = subData(crosstabRowIndexes, datum);
				// The tuple is always present because the slot maps were built from the tuples of
				// all rows.
				Map<Object,Object> map2 = map.get(crosstabRowData);
				
				int localIdx = 0;
				
				// localIdx pairs each header index with its name in crosstabHorizontalValues,
				// which findIndexes produced in the same order.
				for (int i : crosstabHorizontalValueIndexes) {
					String valuekey 		= crosstabHorizontalValues[localIdx];
					Object valuevalue	= datum.get(i);

					Object object = map2.get(valuekey);
					if (object instanceof MiniSummaryData) {
						((MiniSummaryData)object).appendValue(valuevalue);
					} else {
						map2.put(valuekey, valuevalue);
					}
					
					localIdx++;
				}
				
				localIdx = 0;
				
				for (int i : crosstabVerticalValueIndexes) {
					if (i >= 0) {
						// ignore..
						// vertical values..가 없는 경우가 있기 때문..  
						String valuekey 		= crosstabVerticalValues[localIdx];
						Object valuevalue	= datum.get(i);

						Object object = map2.get(valuekey);
						if (object instanceof MiniSummaryData) {
							((MiniSummaryData)object).appendValue(valuevalue);
						} else {
							map2.put(valuekey, valuevalue);
						}
					}
					localIdx++;
				}
			}
			
			// Header and row builders share the array order and the alias and group maps, so each
			// cell lines up with its header.
			List<List<Object>> resultColumns = makeNeoColumns(crosstabColumns, crosstabRows, crosstabNeoColumnDataList, crosstabHorizontalValues, crosstabVerticalValues, aliases, verticalGroup);
			itc1Data.put("COLUMNS_2", resultColumns);
			
			// aliases is passed as the map for the CATEGORY cell, so rows show display names,
			// which reverse later matches through targetVertical.
			List<List<Object>> resultData = makeNeoData(neoData1, neoData2, crosstabHorizontalValues, crosstabVerticalValues, aliases, verticalGroup, ignoreEmptyRow);
			itc1Data.put("TABLEDATA", resultData);
			
			// Lists are joined with STANDARD_DELIM and ITC2toITC1Converter splits GROUP_COLUMNS
			// and GROUP_ROWS back; the names stored are source names, while COLUMNS_2 holds
			// display names.
			info.put(GROUP_ROWS, com.telnorio.t3series.util.ArrayUtils.join(crosstabRows, STANDARD_DELIM));
			info.put(GROUP_COLUMNS, com.telnorio.t3series.util.ArrayUtils.join(crosstabColumns, STANDARD_DELIM));
			info.put(GROUP_HORIZONTAL_VALUES, com.telnorio.t3series.util.ArrayUtils.join(crosstabHorizontalValues, STANDARD_DELIM));
			info.put(GROUP_VERTICAL_VALUES, com.telnorio.t3series.util.ArrayUtils.join(crosstabVerticalValues, STANDARD_DELIM));
			info.put(DATA_KEYS, com.telnorio.t3series.util.ArrayUtils.join(crosstabKeys, STANDARD_DELIM));
			
			return itc1Data;
		}
		
		/**
		 * With vertical values each key yields one row per vertical value: identity values, the
		 * group label when any exist (an empty string for a value without one), its display name,
		 * then for every tuple the vertical value followed by each horizontal value. Without
		 * vertical values each key yields one row of identity values and every horizontal value
		 * per tuple. Summaries are resolved here.
		 */
		private List<List<Object>> makeNeoData(Map<List<Object>, Map<List<Object>, Map<Object, Object>>> neoData1,
				Map<List<Object>, List<Object>> neoData2
				, String[] crosstabHorizontalValues, String[] crosstabVerticalValues, Map<String, String> aliases2, Map<String, String> group, boolean ignoreEmpty) {

			List<List<Object>> resultData = new ArrayList<>();
			for (Map.Entry<List<Object>, List<Object>> entry : neoData2.entrySet()) {
				Map<List<Object>, Map<Object, Object>> newColumnToValues = neoData1.get(entry.getKey());
				if (newColumnToValues != null) {
					if (crosstabVerticalValues.length > 0) {
						for (String verticalValueKey : crosstabVerticalValues) {
							
							List<Object> each = new ArrayList<>(entry.getValue());
							if (!group.isEmpty()) {
								String grpKey = group.get(verticalValueKey);
								if (grpKey != null) {
									each.add(grpKey);	
								} else {
									each.add(""); // 빈 string 을 넣어줍니다. 이 분기로 넘어오는 경우는 vertical-group이 전개된 상태로 사용하는 경우 입니다.
								}
							}
							each.add(aliases2.get(verticalValueKey));
							boolean valid = false;
							for (Map<Object, Object> values : newColumnToValues.values()) {
								Object v1 = values.get(verticalValueKey);
								valid |= (v1 != null); 
								
								if (v1 instanceof MiniSummaryData) {
									each.add(((MiniSummaryData)v1).getSummary());
								} else {
									each.add(v1);
								}
								
								for (String horizontalValuekey : crosstabHorizontalValues) {
									Object v2 = values.get(horizontalValuekey);
									valid |= (v2 != null);
									if (v2 instanceof MiniSummaryData) {
										each.add(((MiniSummaryData)v2).getSummary());
									} else {
										each.add(v2);
									}
								}
							}

							// With ignoreEmpty, rows whose value cells are all null are left out;
							// identity values do not count towards validity.
							if (!ignoreEmpty || valid) {
								resultData.add(each);
							}
						}
					} else {
						List<Object> each = new ArrayList<>(entry.getValue());
						boolean valid = false;
						for (Map<Object, Object> values : newColumnToValues.values()) {
							for (String horizontalValuekey : crosstabHorizontalValues) {
								Object v1 = values.get(horizontalValuekey);
								valid |= (v1 != null);
								
								if (v1 instanceof MiniSummaryData) {
									each.add(((MiniSummaryData)v1).getSummary());
								} else {
									each.add(v1);
								}
							}
						}
						
						if (!ignoreEmpty || valid) {
							resultData.add(each);
						}
					}
				}
			}
			return resultData;
		}

		/**
		 * Header levels are one single-name header per group column (display name), then
		 * CATEGORY_GROUP and CATEGORY when vertical values exist, then per tuple either tuple plus
		 * VALUE followed by tuple plus each horizontal name, or tuple plus each horizontal name,
		 * or the tuple alone; the order matches makeNeoData.
		 */
		private List<List<Object>> makeNeoColumns(String[] crosstabColumns, String[] crosstabRows,
				List<List<Object>> crosstabNeoColumnDataList, String[] crosstabHorizontalValues, String[] crosstabVerticalValues, Map<String, String> aliases, Map<String, String> group) {
			
			List<List<Object>> resultColumns = new ArrayList<>();
			for (String crosstabColumn : crosstabColumns) {
				List<Object> each = new ArrayList<>();
				each.add(aliases.get(crosstabColumn));
				resultColumns.add(each);
			}
			
			if (crosstabVerticalValues.length > 0) {
				if (!group.isEmpty()) {
					List<Object> categoryGroup = new ArrayList<>();
					categoryGroup.add(COLUMN_VALUE_CATEGORY_GROUP);
					resultColumns.add(categoryGroup);					
				}
				
				List<Object> category = new ArrayList<>();
				category.add(COLUMN_VALUE_CATEGORY);
				resultColumns.add(category);
			}
			
			for (List<Object> crosstabNeoColumnData : crosstabNeoColumnDataList) {
				
				if (crosstabVerticalValues.length > 0 && crosstabHorizontalValues.length > 0) {
					List<Object> verticalList = new ArrayList<>(crosstabNeoColumnData);
					verticalList.add(ROW_VALUE_VALUE);
					resultColumns.add(verticalList);
					
					for (String crosstabHorizontalValue : crosstabHorizontalValues) {
						List<Object> each = new ArrayList<>(crosstabNeoColumnData);
						each.add(aliases.get(crosstabHorizontalValue));
						resultColumns.add(each);
					}
					
				} else if (crosstabVerticalValues.length == 0 && crosstabHorizontalValues.length > 0) {
					for (String crosstabValue : crosstabHorizontalValues) {
						List<Object> each = new ArrayList<>(crosstabNeoColumnData);
						// A single horizontal value adds no name level, so its headers are the
						// bare tuples; e.g. rows [MONTH] and horizontal [SALES] give headers [1]
						// and [2].
						if (crosstabHorizontalValues.length > 1) {
							each.add(aliases.get(crosstabValue));	
						}
						resultColumns.add(each);
					}
				} else if (crosstabVerticalValues.length > 0) {
					List<Object> each = new ArrayList<>(crosstabNeoColumnData);
					// Without group rows the tuple is empty, so VALUE keeps the header non-empty
					// and marks the vertical cell for reverse.
					if (crosstabRows.length == 0) {
						each.add(ROW_VALUE_VALUE);
					}
					resultColumns.add(each);
				}
			}
			
			return resultColumns;
		}
		
		/**
		 * Orders lists longer first, puts nulls after non-nulls both for lists and for elements,
		 * and compares elements by compareTo when both are Comparable, otherwise by toString.
		 * Example: [2020, A] sorts before [2020, B], and [1] sorts after [1, A] because it is
		 * shorter.
		 */
		private static class ObjectListComparator implements Comparator<List<Object>>{
			
			/**
			 * One shared instance; the comparator holds no state.
			 */
			static ObjectListComparator objectListComparator = new ObjectListComparator();

			@Override
			public int compare(List<Object> o1, List<Object> o2) {
				if (o1 == o2)
					return 0;
				if (o1 == null)
					return 1;
				if (o2 == null)
					return -1;
				
				if (o1.size() > o2.size())
					return -1;
				if (o1.size() < o2.size())
					return 1;
				
				for (int i = 0, s = o1.size(); i < s; i ++) {
					Object object1 = o1.get(i);
					Object object2 = o2.get(i);
					
					if (object1 == object2)
						continue;
					
					if (object1 == null)
						return 1;
					if (object2 == null)
						return -1;
					
					int compare;
					
					if (object1 instanceof Comparable<?> && object2 instanceof Comparable<?>) {
						// Both elements must accept each other in compareTo; an Integer against a
						// String throws ClassCastException.
						compare = ((Comparable<Object>)object1).compareTo(object2);
					} else {
						compare = object1.toString().compareTo(object2.toString());
					}
					
					if (compare != 0) 
						return compare;
				}

				return 0;
			}
			
		}

		/**
		 * convert passes the group-row indexes; the TreeSet drops duplicate tuples because compare
		 * returns 0 for equal contents.
		 */
		private List<List<Object>> getCrosstabNeoColumns(int[] crosstabKeyIndexes, List<List<Object>> data) {
			SortedSet<List<Object>> cData = new TreeSet<List<Object>>(ObjectListComparator.objectListComparator);
			for (List<Object> datum : data) {
				List<Object> rData = new ArrayList<>();
				for (int crosstabKeyIndex : crosstabKeyIndexes) {
					Object object = datum.get(crosstabKeyIndex);
					rData.add(object);
				}
				cData.add(rData);
			}
			
			return new ArrayList<>(cData);
		}

		/**
		 * Picks the cells at the given indexes, in index-array order; an empty array gives an
		 * empty list, which as a map key groups all rows together.
		 */
		private List<Object> subData(int[] indexes, List<Object> data) {
			List<Object> rData = new ArrayList<>();
			for (int index : indexes) {
				Object object = data.get(index);
				rData.add(object);
			}
			return rData;
		}
		
		/**
		 * Returns one index per name, -1 for each name not in the header.
		 */
		private int[] findIndexes(String[] crosstabKeys, List<?> columns) {
			int[] idx = new int[crosstabKeys.length];
			int localIdx1 = 0;
			for (String crosstabKey : crosstabKeys) {
				idx[localIdx1] = findIndex(crosstabKey, columns);
				localIdx1++;
			}
			return idx;
		}
		
		/**
		 * Returns Integer.MIN_VALUE for an empty array and -1 when no name is found; reverse then
		 * falls back to the identity count minus one.
		 */
		private int findMaxIndex(String[] crosstabKeys, List<?> columns) {
			int max = Integer.MIN_VALUE;
			for (String crosstabKey : crosstabKeys) {
				int v = findIndex(crosstabKey, columns);
				
				if (max < v) {
					max = v;
				}
			}
			return max;
		}

		/**
		 * A null name is never found.
		 */
		private static int findIndex(String crosstabKey, List<?> columns) {
			if (crosstabKey == null) {
				return -1;
			}
			int localIdx2 = 0;
			for (Object column : columns) {
				if (crosstabKey.equals(column)) {
					return localIdx2;
				}
				localIdx2++;
			}
			return -1;
		}
		
	}
	
	/**
	 * Flattens the multi-level COLUMNS_2 headers of an ITC_2 result into single COLUMNS_1 strings,
	 * optionally formatting date and number levels and prefixing levels with group-row names.
	 */
	private static class ITC2toITC1Converter {
		
		private final boolean useRowNameAsPrefix;
		private final DateFormat dateformat;
		private final NumberFormat numberFormat;
		private final String[] ignores;
		private final String delimiter;

		public ITC2toITC1Converter(boolean useRowNameAsPrefix, DateFormat dateformat, NumberFormat numberFormat, String[] ignores, String delimiter) {
			super();
			this.useRowNameAsPrefix = useRowNameAsPrefix;
			this.dateformat = dateformat;
			this.numberFormat = numberFormat;
			this.ignores = ignores;
			this.delimiter = delimiter;
		}
		
		/**
		 * Ensures INFO exists, requires TABLEDATA and COLUMNS_2, then joins each header's levels
		 * with delimiter and stores the list as COLUMNS_1; COLUMNS_2 and TABLEDATA stay in the map
		 * and the result is marked successful.
		 */
		public Map<String, Object> convert(Map<String, Object> parameter) {
			
			Map<String, Object> info;
			
			if (ServiceResultContentOperator.hasInfo(parameter) == true) {
				try {
					info = ServiceResultContentOperator.getInfo(parameter);
				} catch (ServiceResultContentException e) {
					logger.warn(e.getMessage());
					
					info = ServiceResultContentOperator.createServiceResultInfo(true, "RESULT_TYPE_ITC_2", "RESULT_CODE_SUCCESS", "");
					parameter.put("INFO", info);
				}
			} else {
				info = ServiceResultContentOperator.createServiceResultInfo(true, "RESULT_TYPE_ITC_2", "RESULT_CODE_SUCCESS", "");
				parameter.put("INFO", info);
			}
			
			try {
				// for tabledata
				List<List<Object>> tableData = null;
				if (ServiceResultContentOperator.hasTableData(parameter)) {
					tableData = ServiceResultContentOperator.getTableData(parameter);
				}
				
				List<List<Object>> resultColumns = null;
				if (ServiceResultContentOperator.hasColumn2(parameter)) {
					resultColumns = ServiceResultContentOperator.getColumn2(parameter);
				}
				
				String warningMsg = "one or more mandatory data is(are) null";
				if (tableData == null) {
					String message = warningMsg + " : TABLEDATA";
					logger.warn(message);
					return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, parameter);
				}
				if (resultColumns == null) {
					String message = warningMsg + " : COLUMNS_1";
					logger.warn(message);
					return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, parameter);
				}
				
				// Group column names read from INFO are never prefixed; a missing entry reads as
				// an empty array.
				String[] groupCols = read(info.get(GROUP_COLUMNS));
				
				String[] groupRows = null;
				// groupRows is needed only for prefixing, and the prefix test below reaches it
				// only when useRowNameAsPrefix is true.
				if (useRowNameAsPrefix) {
					Object groupRowsObj = info.get(GROUP_ROWS);
					groupRows = read(groupRowsObj);
				}
				
				List<Object> neoResultColumns = new ArrayList<Object>();
				for (List<Object> resultColumn : resultColumns) {
					
					StringBuilder builder = new StringBuilder();
					
					// idx counts every level, skipped ones included, so the delimiter and the
					// groupRows position follow the level's place in the header; a skipped first
					// level still leaves a delimiter in front of the second.
					int idx = 0;
					for (Object datum : resultColumn) {
						
						idx++;
						
						if (datum == null) {
							continue;
						}
						
						String item = datum.toString();
						// Ignored names are matched before formatting, against the level's
						// toString text.
						if (ignores != null && ignores.length > 0 && com.telnorio.t3series.util.ArrayUtils.contains(ignores, item)) {
							continue;
						}
						
						if (idx > 1) {
							builder.append(delimiter);
						}
						
						// Dates and TimeStamps go through dateformat and numbers through
						// numberFormat, each only when that formatter is set.
						if (dateformat != null && datum instanceof Date) {
							item = dateformat.format((Date)datum);
						} else if (dateformat != null && datum instanceof TimeStamp) {
							item = dateformat.format(((TimeStamp)datum).toDate());
						} else if (numberFormat != null && datum instanceof Number) {
							item = numberFormat.format(datum);
						}
						
						// Level n gets the n-th group-row name as prefix when one exists; e.g.
						// groupRows [MONTH], delimiter _ and header [1, SALES] give MONTH_1_SALES,
						// with SALES beyond the group rows left bare.
						if (useRowNameAsPrefix && !COLUMN_VALUE_CATEGORY.equals(item) && !COLUMN_VALUE_CATEGORY_GROUP.equals(item) && !com.telnorio.t3series.util.ArrayUtils.contains(groupCols, item) && groupRows.length >= idx) {
							item = groupRows[idx-1] + "_" + item;
						}
						
						builder.append(item);
					}
					 
					neoResultColumns.add(builder.toString());
				}
	
				parameter.put("COLUMNS_1", neoResultColumns);
				return ServiceResultContentOperator.updateServiceResult(true, "RESULT_CODE_SUCCESS", "SUCCESS", parameter);
			} catch (ClassCastException | ServiceResultContentException e) {
				String message = "ITC1 data is not valid :" + e.getMessage();
				logger.warn(message);
				return ServiceResultContentOperator.updateServiceResult(false, "RESULT_CODE_FAIL", message, parameter);
			}
		}
		
		/**
		 * Splits a comma-joined INFO entry and trims each part; null or blank input gives an empty
		 * array.
		 */
		private String[] read(Object value) {
			if (value == null || "".equals(value.toString().trim())) {
				return new String[0];
			}
			String[] split = value.toString().split(STANDARD_DELIM);
			for (int i = 0, s = split.length; i < s; i++) {
				split[i] = split[i]!=null ? split[i].trim() : null;
			}
			return split;
		}
	}
	
	/**
	 * Collects the values of one cell and reduces them to SUM, AVG, MIN, MAX or COUNT when asked;
	 * values are stored as Numbers, with non-numeric input stored as 0.
	 */
	private static class MiniSummaryData {
		
		private final String valueKey;
		private final String type;
		
		// data members
		private final List<Number> data = new ArrayList<Number>();
		
		private MiniSummaryData(String key, String type) {
			this.valueKey = key;
			this.type = type;
		}
		
		private boolean appendValue(Object value) {

			// COUNT stores a 0 per value, so only the list size matters; other types store
			// non-numbers, nulls included, as 0, which lowers AVG and can become MIN. E.g. AVG of
			// 10, x and 20 is 10.0.
			if ("COUNT".equals(type)) {
				data.add(0);
			} else if (value instanceof Number) {
				data.add((Number) value);
			} else {
				data.add(0);
			}
			
			return true;
		}
		
		/**
		 * Names are matched case-sensitively; null and any other name are rejected, so those value
		 * cells keep plain last-value behaviour.
		 */
		private static boolean accept(String summaryType) {
			if ("SUM".equals(summaryType)) {
				return true;
			}

			if ("AVG".equals(summaryType)) {
				return true;
			}

			if ("MIN".equals(summaryType)) {
				return true;
			}

			if ("MAX".equals(summaryType)) {
				return true;
			}

			if ("COUNT".equals(summaryType)) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Returns null when nothing was appended; SUM, AVG, MIN and MAX come back as Double and
		 * COUNT as Integer, and an unknown type gives null.
		 */
		private Object getSummary() {
			
			if (data.isEmpty()) {
				return null;
			}
			
			if ("SUM".equals(type)) {
				return data.stream().mapToDouble(Number::doubleValue).sum();
			}

			if ("AVG".equals(type)) {
				return data.stream().mapToDouble(Number::doubleValue).average().orElse(0d);
			}

			if ("MIN".equals(type)) {
				return data.stream().mapToDouble(Number::doubleValue).min().orElse(Double.MIN_VALUE);
			}

			if ("MAX".equals(type)) {
				return data.stream().mapToDouble(Number::doubleValue).max().orElse(Double.MAX_VALUE);
			}

			if ("COUNT".equals(type)) {
				return data.size();
			}
			
			// not valid..
			return null;
		}
		
		@Override
		public String toString() {
			return this.valueKey + ", " + this.type + ", " + this.data;
		}
	}
	
	// keeps only the items present in flattenColumn, in their original order
	private static String[] modify(String[] original, List<Object> flattenColumn) {
		// Used by both reverse paths so that configured identity columns absent from the header
		// are dropped before the index lookups that follow.
		List<String> modified = new ArrayList<>();
		
		for (String item : original) {
			if (flattenColumn.contains(item)) {
				modified.add(item);
			}
		}
		
		return modified.toArray(new String[0]);
	}
	
}
