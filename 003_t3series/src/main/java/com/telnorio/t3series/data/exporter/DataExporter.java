/*
 * Declares a contract for exporting table data as SQL script text. The text is built from drop,
 * create and insert statements, which are filled in from the format templates held here as
 * constants.
 */
package com.telnorio.t3series.data.exporter;

import java.util.List;

public interface DataExporter {

	public static final int BATCH_SIZE = 500; 
	public static final int FETCH_SIZE = 10000;
	
	/**
	 * Templates for String.format, where each %s is filled in order; for a table T,
	 * QUERY_TABLE_DROP gives "DROP TABLE T CASCADE CONSTRAINTS;" followed by a blank line.
	 */
	public static final String QUERY_EXPORT_COMMENT = "/***** Table Object: %s, Script Date: %s *****/\n\n";
	public static final String QUERY_TABLE_DROP = "DROP TABLE %s CASCADE CONSTRAINTS;\n\n";
	public static final String QUERY_TABLE_CREATE = "CREATE TABLE %s\n(\n%s\n);\n\n"; 
	public static final String QUERY_DATA_INSERT = "INSERT INTO %s(%s)\n\tVALUES(%s);\n"; 
	public static final String QUERY_DATA_COMMIT = "COMMIT;\n\n";
	
	public static final String QUERY_TABLE_CONSTRAINT_PK = "CONSTRAINT %s PRIMARY KEY(%s)";
	/**
	 * Takes four values in order: the constraint name, the local columns, the referenced table and
	 * the referenced columns.
	 */
	public static final String QUERY_TABLE_CONSTRAINT_FK = "CONSTRAINT %s FOREIGN KEY(%s) REFERENCES %s(%s)";
	public static final String QUERY_TABLE_CONSTRAINT_UNIQUE = "CONSTRAINT %s UNIQUE (%s)"; 
	public static final String QUERY_TABLE_CONSTRAINT_CHECK = "CONSTRAINT %s CHECK (%s)"; 
	
	public static final String QUERY_DATA_SELECT = "SELECT %s FROM %s";
	/**
	 * The condition 1 = 0 matches no rows, so this query yields only the column structure.
	 */
	public static final String QUERY_COLUMN_INFO = "SELECT * FROM %s WHERE 1 = 0";
	
	
	public abstract int exportData(ExportOption exportOption);

	public abstract String generateDropStatement(String tableName);
	
	public abstract String generateCreateStatement(String tableName, String[] appendElements);
	
	public abstract String generateInsertStatements(String tableName, String[] columnNames, int[] columnTypes, List<Object[]> data, int offset, int limit);

	public abstract String convertValue(Object value, int type);

	

}
