/*
 * Exposes table, column, type, column-info and constraint metadata read from one Oracle DDL file
 * through the StandardSchema interface. Each accessor asks OracleDDLAnalyzer to parse the whole
 * file on first use, keeps the resulting per-table map in a field, and then answers lookups from
 * that field. The file and the lower-case flag are fixed at construction and passed to every
 * analyzer call, so all five caches come from the same source under the same naming rule.
 */
package com.telnorio.t3series.data.schema;

import java.io.File;
import java.util.List;
import java.util.Map;

public class OracleDDLSchema implements StandardSchema {
	private static final long serialVersionUID = 3923815943918338191L;

	private final File sourceFile;
	private final boolean useLowerCaseName;
	private String[] tableNames;
	private Map<String, String[]> columnNameMap;
	private Map<String, List<Object[]>> columnTypeMap;
	private Map<String, List<Object[]>> columnInfoMap;
	private Map<String, List<Object[]>> constraintInfoMap;

	public OracleDDLSchema(final File sourceFile) {
		// Defaults to keeping names as the analyzer reads them, without the lower-case option.
		this(sourceFile, false);
	}

	public OracleDDLSchema(final File sourceFile, final boolean useLowerCaseName) {
		this.sourceFile = sourceFile;
		this.useLowerCaseName = useLowerCaseName;
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.data.schema.StandardSchema#getTableNames()
	 */
	@Override
	public String[] getTableNames() {
		// A cache counts as missing when it is null or empty, so a file that yields no tables is
		// parsed again on every call.
		if (tableNames == null || tableNames.length == 0) {
			tableNames = OracleDDLAnalyzer.getTableNames(sourceFile, useLowerCaseName);
		}

		return tableNames;
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.data.schema.StandardSchema#getColumnNames(java.lang.String)
	 */
	@Override
	public String[] getColumnNames(final String tableName) {
		// The column, type, info and constraint maps are filled independently, so each kind of
		// metadata costs one full parse of the file the first time it is asked for.
		if (columnNameMap == null || columnNameMap.isEmpty()) {
			columnNameMap = OracleDDLAnalyzer.getColumnNames(sourceFile, useLowerCaseName);
		}

		// The key must match the table name as the analyzer produced it under useLowerCaseName; a
		// name that is not a key gives null rather than an empty array.
		return columnNameMap.get(tableName);
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.data.schema.StandardSchema#getColumnType(java.lang.String)
	 */
	@Override
	public List<Object[]> getColumnType(String tableName) {
		if (columnTypeMap == null || columnTypeMap.isEmpty()) {
			columnTypeMap = OracleDDLAnalyzer.getColumnTypes(sourceFile, useLowerCaseName);
		}

		return columnTypeMap.get(tableName);
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.data.schema.StandardSchema#getColumnInfo(java.lang.String)
	 */
	@Override
	public List<Object[]> getColumnInfo(String tableName) {
		if (columnInfoMap == null || columnInfoMap.isEmpty()) {
			columnInfoMap = OracleDDLAnalyzer.getColumnInfos(sourceFile, useLowerCaseName);
		}

		return columnInfoMap.get(tableName);
	}

	@Override
	public List<Object[]> getConstraintInfo(String tableName) {
		if (constraintInfoMap == null || constraintInfoMap.isEmpty()) {
			constraintInfoMap = OracleDDLAnalyzer.getConstraintInfos(sourceFile, useLowerCaseName);
		}

		return constraintInfoMap.get(tableName);
	}

}
