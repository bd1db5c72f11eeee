package com.telnorio.t3series.data.schema;

import java.io.Serializable;
import java.util.List;

public interface StandardSchema extends Serializable {
	public String[] getTableNames();

	public String[] getColumnNames(String tableName);

	/**
	 * @return [: [Column Name, SQL Type]]
	 */
	public List<Object[]> getColumnType(String tableName);

	public List<Object[]> getColumnInfo(String tableName);

	/**
	 * @return [: [CONSTRAINT_TYPE, CONSTRAINT_NAME, TABLE_NAME, COLUMN_NAME, REFERENCED_TABLE_NAME, REFERENCED_COLUMN_NAME]]
	 */
	public List<Object[]> getConstraintInfo(String tableName);
}
