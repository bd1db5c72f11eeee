package com.telnorio.t3series.data;

import java.sql.Types;

/**
 * SQL types by their java.sql.Types number. The constant names are the SQL type names that the
 * exporters write into DDL; CURSOR is a procedure's result-set OUT parameter (REF_CURSOR).
 */
public enum SqlType {
	BIT(Types.BIT),
	TINYINT(Types.TINYINT),
	SMALLINT(Types.SMALLINT),
	INTEGER(Types.INTEGER),
	BIGINT(Types.BIGINT),
	FLOAT(Types.FLOAT),
	REAL(Types.REAL),
	DOUBLE(Types.DOUBLE),
	NUMERIC(Types.NUMERIC),
	DECIMAL(Types.DECIMAL),
	CHAR(Types.CHAR),
	VARCHAR(Types.VARCHAR),
	LONGVARCHAR(Types.LONGVARCHAR),
	NCHAR(Types.NCHAR),
	NVARCHAR(Types.NVARCHAR),
	LONGNVARCHAR(Types.LONGNVARCHAR),
	DATE(Types.DATE),
	TIME(Types.TIME),
	TIMESTAMP(Types.TIMESTAMP),
	BINARY(Types.BINARY),
	VARBINARY(Types.VARBINARY),
	LONGVARBINARY(Types.LONGVARBINARY),
	BLOB(Types.BLOB),
	CLOB(Types.CLOB),
	NCLOB(Types.NCLOB),
	BOOLEAN(Types.BOOLEAN),
	CURSOR(Types.REF_CURSOR);

	private final int typeNumber;

	SqlType(int typeNumber) {
		this.typeNumber = typeNumber;
	}

	public int getTypeNumber() {
		return typeNumber;
	}

	/**
	 * The constant whose name matches the text, ignoring case and surrounding blanks; null when
	 * none does.
	 */
	public static SqlType parseType(String type) {
		for (SqlType value : values()) {
			if (type != null && value.name().equalsIgnoreCase(type.trim())) {
				return value;
			}
		}
		return null;
	}
}
