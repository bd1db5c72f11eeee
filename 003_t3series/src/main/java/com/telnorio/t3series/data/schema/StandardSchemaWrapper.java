/*
 * Wraps a StandardSchema and answers per-column questions by (table, column) pairs. Table and
 * column names pass straight through, while types, typed default values and nullability are each
 * gathered into a MultiKeyMap on first request. Each builder walks every table from
 * getTableNames() and reads the raw Object[] rows. It skips tables whose row list is null and rows
 * too short for the indexes it reads. The maps are never rebuilt, so later changes in the wrapped
 * schema are not seen.
 */
package com.telnorio.t3series.data.schema;

import com.telnorio.t3series.data.SqlType;
import com.telnorio.t3series.util.time.TimeStamp;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

import org.apache.commons.collections4.map.MultiKeyMap;

public class StandardSchemaWrapper {

	private final StandardSchema standardSchema;
	/**
	 * Keyed by table name and column name; a pair with no entry, or one stored with a null value,
	 * both come back as null.
	 */
	private MultiKeyMap<String, Integer> columnTypeMap;
	private MultiKeyMap<String, Object> defaultValueMap;
	private MultiKeyMap<String, String> nullableMap;

	public StandardSchemaWrapper(StandardSchema standardSchema) {
		this.standardSchema = standardSchema;
	}

	public String[] getTableNames() {
		return standardSchema.getTableNames();
	}

	public String[] getColumnNames(String table) {
		return standardSchema.getColumnNames(table);
	}

	public Integer getColumnType(String table, String column) {
		if (columnTypeMap == null) {
			columnTypeMap = organizeColumnTypeMap(standardSchema);
		}

		return columnTypeMap.get(table, column);
	}

	public Object getDefaultValue(String table, String column) {
		if (defaultValueMap == null) {
			defaultValueMap = organizeDefaultValueMap(standardSchema);
		}

		return defaultValueMap.get(table, column);
	}

	public String isNullable(String table, String column) {
		if (nullableMap == null) {
			nullableMap = organizeNullableMap(standardSchema);
		}

		return nullableMap.get(table, column);
	}

	private MultiKeyMap<String, Integer> organizeColumnTypeMap(StandardSchema standardSchema) {
		MultiKeyMap<String, Integer> result = new MultiKeyMap<>();
		for (String tableName : getTableNames()) {
			List<Object[]> columnType = standardSchema.getColumnType(tableName);
			if (columnType != null) {
				for (Object[] each : columnType) {
					// Each type row is read as [column name, Integer type code]; a shorter row
					// leaves that column out of the map.
					if (each != null && each.length >= 2) {
						result.put(tableName, (String) each[0], (Integer) each[1]);
					}
				}
			}
		}

		return result;
	}

	private MultiKeyMap<String, Object> organizeDefaultValueMap(final StandardSchema standardSchema) {
		MultiKeyMap<String, Object> result = new MultiKeyMap<>();
		for (String tableName : getTableNames()) {
			List<Object[]> columnInfo = standardSchema.getColumnInfo(tableName);
			if (columnInfo != null) {
				for (Object[] each : columnInfo) {
					// Info rows must reach index 7. Index 0 is the column name, 1 the SqlType
					// name, 5 the default text, 6 the nullability text and 7 the has-default flag.
					if (each != null && each.length >= 8) {
						String columnTypeName = (String) each[1];
						String columnName = (String) each[0];
						String hasDefaultValue = (String) each[7];

						if ("YES".equals(hasDefaultValue)) {
							String defaultValue = (String) each[5];
							// Any quote in the text strips the first and last characters. For
							// example, 'abc' becomes abc and 'Y' becomes Y.
							if (defaultValue.contains("'")) {
								defaultValue = defaultValue.substring(1, defaultValue.length() - 1);
							}

							if (SqlType.DECIMAL.name().equals(columnTypeName)
									|| SqlType.INTEGER.name().equals(columnTypeName)) {
								// A numeric column's default goes through the BigDecimal
								// constructor, so "10" becomes 10, and non-numeric text throws
								// NumberFormatException out of getDefaultValue.
								result.put(tableName, columnName, new BigDecimal(defaultValue));
							} else if (SqlType.BOOLEAN.name().equals(columnTypeName)) {
								/*
								 * Oracle에서 Boolean의 true/false가 사용되지 않고 'Y/N'으로 지정되었을 때
								 * 'Y'는 true로 'N'은 false로 변환한다.
								 */
								if ("Y".equals(defaultValue)) {
									// Boolean.parseBoolean accepts only "true" in any case, so N,
									// 0 and every other text become false.
									defaultValue = "true";
								}

								result.put(tableName, columnName, Boolean.parseBoolean(defaultValue));
							} else if (SqlType.TIMESTAMP.name().equals(columnTypeName)) {
								try {
									result.put(tableName, columnName, new TimeStamp(defaultValue));
								}
								catch (ParseException e) {
									// An unparsable timestamp default is logged as a stack trace
									// and stored as null, the same as having no default.
									e.printStackTrace();
									result.put(tableName, columnName, null);
								}
							} else {
								result.put(tableName, columnName, defaultValue);
							}
						} else {
							// A column without a "YES" flag gets an explicit null entry, which
							// callers cannot tell apart from an unknown column.
							result.put(tableName, columnName, null);
						}
					}
				}
			}
		}

		return result;
	}

	private MultiKeyMap<String, String> organizeNullableMap(final StandardSchema standardSchema) {
		MultiKeyMap<String, String> result = new MultiKeyMap<>();
		for (String tableName : getTableNames()) {
			List<Object[]> columnInfo = standardSchema.getColumnInfo(tableName);
			if (columnInfo != null) {
				for (Object[] each : columnInfo) {
					if (each != null && each.length >= 7) {
						String defaultValue = (String) each[6];
						// The text at index 6 is stored unchanged, whatever it contains.
						result.put(tableName, (String) each[0], defaultValue);
					}
				}
			}
		}

		return result;
	}

}
