/*
 * Builds Oracle-specific script text for the exporter: DROP statements, CREATE TABLE bodies from
 * column metadata read through sourceSchemaInfo, and SQL literals for single values. BOOLEAN, BIT
 * and CHAR columns become CHAR(1) holding 'Y' or 'N' in both the column definitions and the
 * converted values, so the schema and data parts match. The exportOption, sourceSchemaInfo and
 * logger fields come from the superclass.
 */
package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.DataHandler;
import com.telnorio.t3series.data.SqlType;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.time.TimeStamp;

import java.sql.Types;
import java.util.List;

/**
 * OracleDataExporter
 * - Oracle의 export 문을 자유롭게 정의하기 위한 클래스
 */
public final class OracleDataExporter extends AbstractDataExporter {

	/**
	 * The WHEN OTHERS handler discards every error from the dynamic DROP, so dropping a table that
	 * does not exist does not stop the script.
	 */
	private static final String QUERY_TABLE_DROP_IF_EXISTS = "BEGIN\n" //
			+ "\tEXECUTE IMMEDIATE 'DROP TABLE %s CASCADE CONSTRAINTS';\n" //
			+ "EXCEPTION\n" //
			+ "\tWHEN OTHERS THEN NULL;\n" //
			+ "END;\n";

	public OracleDataExporter(DataHandler sourceDataHandler) {
		super(sourceDataHandler);
	}

	@Override
	public String generateDropStatement(String tableName) {
		if (exportOption.isIfExists()) {
			return String.format(QUERY_TABLE_DROP_IF_EXISTS, tableName);
		} else {
			return String.format("DROP TABLE %s CASCADE CONSTRAINTS;\n\n", tableName);
		}
	}

	/**
	 * 테이블 생성 Statement를 만드는 메서드입니다
	 */
	@Override
	public String generateCreateStatement(String tableName, String[] columnNames) {
		final StringBuilder buffer = new StringBuilder();

		try {
			List<Object[]> columnInfo;

			/*
			 * 파싱된 컬럼 정보 추출
			 */
			columnInfo = sourceSchemaInfo.getColumnInfo(tableName, columnNames);
			/*
			 * 컬럼 정보가 없으면 빈 문자열 반환
			 */
			if (columnInfo.isEmpty()) {
				return buffer.toString();
			}

			/*
			 * 생성 스크립트
			 */
			Object[] findRow;
			String columnName, columnDefault;
			int columnType, length, precision, scale;
			Object nullable;
			boolean isBoolean;

			// Columns are written in the order of columnNames, not columnInfo, and each name is
			// matched to row[0] with case-sensitive equals. The row layout used is: 0 name, 1 JDBC
			// type code as a String, 2 length, 3 precision, 4 scale, 5 default, 6 nullable.
			for (int i = 0; i < columnNames.length; i++) {
				findRow = null;

				for (Object[] row : columnInfo) {
					if (columnNames[i].equals(row[0])) {
						findRow = row;
						break;
					}
				}

				if (findRow == null) {
					logger.error("Column not found - {}.{}", tableName, columnNames[i]);
					// If the last requested column is missing, the ",\n" written after the
					// previous column would leave a trailing comma, so it is cut here.
					if (i == columnNames.length - 1 && buffer.length() >= 2 && buffer.charAt(buffer.length() - 2) == ',') {
						buffer.setLength(buffer.length() - 2);
					}
					continue;
				}

				columnName = (String) findRow[0];
				// findRow[1] must be a String holding a numeric java.sql.Types code; anything else
				// throws, and the catch below then returns "".
				columnType = Integer.parseInt((String) findRow[1]);
				length = findRow[2] == null ? 0 : ((Number) findRow[2]).intValue();
				precision = findRow[3] == null ? 0 : ((Number) findRow[3]).intValue();
				scale = findRow[4] == null ? 0 : ((Number) findRow[4]).intValue();
				columnDefault = (String) findRow[5];
				nullable = findRow[6];
				isBoolean = false;

				switch (columnType) {
				case Types.VARCHAR:
				case Types.NVARCHAR:
					buffer.append(ArrayUtils.join("\t", columnName, " VARCHAR2(", String.valueOf(length), ")"));
					break;
				case Types.INTEGER:
					buffer.append(ArrayUtils.join(new String[]{"\t", columnName, " INTEGER"}));
					break;
				case Types.BOOLEAN:
				case Types.BIT:
				case Types.CHAR:
					isBoolean = true;
					buffer.append(ArrayUtils.join(new String[]{"\t", columnName, " CHAR(1)"}));
					break;
				case Types.NUMERIC:
				case Types.DECIMAL:
					// For example, precision 10 and scale 2 give NUMBER(10, 2), and precision 10
					// with scale 0 gives NUMBER(10). A precision of 0 falls back to INTEGER.
					if (precision == 0) {
						buffer.append(ArrayUtils.join(new String[]{"\t", columnName, " INTEGER"}));
					} else {
						if (scale == 0) {
							buffer.append(ArrayUtils.join("\t", columnName, " NUMBER(", String.valueOf(precision), ")"));
						} else {
							buffer.append(ArrayUtils.join("\t", columnName, " NUMBER(", String.valueOf(precision), ", ", String.valueOf(scale), ")"));
						}
					}

					break;
				case Types.DATE:
				case Types.TIMESTAMP:
					buffer.append(ArrayUtils.join(new String[]{"\t", columnName, " DATE"}));
					break;
				default:
					// Any other code takes the name of the SqlType constant that has the same type
					// number.
					for (final SqlType type : SqlType.values()) {
						if (columnType == type.getTypeNumber()) {
							buffer.append(ArrayUtils.join("\t", columnName, " ", type.name()));
							break;
						}
					}
				}

				if (columnDefault != null && !columnDefault.isEmpty()) {
					if (isBoolean) {
						// A default of exactly "TRUE", "Y" or "1" becomes 'Y'. Any other default,
						// such as "true" or "0", becomes 'N'.
						String[] trueValues = new String[]{"TRUE", "Y", "1"};
						if (ArrayUtils.contains(trueValues, columnDefault)) {
							buffer.append(" DEFAULT 'Y'");
						} else {
							buffer.append(" DEFAULT 'N'");
						}
					} else {
						buffer.append(" DEFAULT ").append(columnDefault);
					}
				}
				// Only the exact string "YES" gives NULL; null or any other value gives NOT NULL.
				if ("YES".equals(nullable)) {
					buffer.append(" NULL");
				} else {
					buffer.append(" NOT NULL");
				}

				if (i < columnNames.length - 1) {
					buffer.append(",\n");
				}
			}

			buffer.append(generateConstraints(tableName, columnNames));

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// For example, table T with a single INTEGER column A yields "CREATE TABLE T\n(\n\tA
		// INTEGER NOT NULL\n);" followed by a blank line.
		return String.format("CREATE TABLE %s\n(\n%s\n);\n\n", tableName, buffer);
	}

	@Override
	public String convertValue(Object value, int type) {
		String convertedValue = null;
		switch (type) {
		case Types.BIT:
		case Types.BOOLEAN:
		case Types.CHAR:
			// "true" in any case, "Y" or "1" gives 'Y'. Every other value gives 'N'.
			final boolean bool = Boolean.parseBoolean(value.toString()) || ArrayUtils.contains(new String[]{"Y", "1"}, value.toString());
			if (bool) {
				convertedValue = "'Y'";
			} else {
				convertedValue = "'N'";
			}
			break;
		case Types.INTEGER:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			// For numeric types an empty string becomes NULL; any other value is written unquoted
			// through toString.
			convertedValue = "".equals(value) ? "NULL" : value.toString();
			break;
		case Types.VARCHAR:
		case Types.NVARCHAR:
			convertedValue = ArrayUtils.join(new String[]{"'", changeCharacterEntity(value.toString()), "'"});
			break;
		case Types.TIMESTAMP:
		case Types.DATE:
			// Both an empty string and TimeStamp.DEFAULT_DATE become NULL. Any other value must be
			// a TimeStamp, and its Java pattern and Oracle mask describe the same layout.
			final TimeStamp timestamp = "".equals(value) ? TimeStamp.DEFAULT_DATE : (TimeStamp) value;
			if (TimeStamp.DEFAULT_DATE.equals(timestamp)) {
				convertedValue = "NULL";
			} else {
				convertedValue = ArrayUtils.join(new String[]{"TO_DATE('", timestamp.toString("yyyy/MM/dd HH:mm:ss"), "', 'YYYY/MM/DD HH24:MI:SS')"});
			}
			break;
		default:
			break;
		}
		// For types not handled above, the result stays null.
		return convertedValue;
	}

}
