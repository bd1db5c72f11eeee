package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.RDBMSType;

import java.util.List;

/**
 * Interface that performs the operation of obtaining the schema information of the connected database.
 */
public interface InformationSchema {
	RDBMSType getRDBMSType();
	String getCatalogName();
	String getSchemaName();
	void setSchemaInfo();
	String[] getTableNames();
	int[] getColumnTypes(String tableName, String... includeColumnList);
	List<Object[]> getColumnInfo(String tableName, String... includeColumnList);
	List<Object[]> getConstraintInfo(String tableName, String... constraintTypes);
}
