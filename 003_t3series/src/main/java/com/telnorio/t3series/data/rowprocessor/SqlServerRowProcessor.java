/*
 * Converts rows between JDBC and plain object arrays for SQL Server. toArray reads each column of
 * the current ResultSet row into an Object[], and fillPreparedStatement binds such an array back
 * as 1-based statement parameters. On read, nulls are replaced through the DefaultValueProvider
 * given to the constructor, and date-like columns are wrapped in TimeStamp. On write, times are
 * raised to a fixed earliest value by getAvailableTime4MsSql, and doubles pass through the shared
 * NumberFormat so they carry at most ten fraction digits.
 */
package com.telnorio.t3series.data.rowprocessor;

import com.telnorio.t3series.util.time.TimeStamp;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class SqlServerRowProcessor extends AbstractRowProcessor {
	/**
	 * Locale.ROOT keeps the decimal separator a period, so the formatted text of a double can be
	 * parsed again by Double.parseDouble.
	 */
	private final NumberFormat nf = NumberFormat.getNumberInstance(Locale.ROOT);

	public SqlServerRowProcessor() {
		this(new GeneralDefaultValueProvider());
	}

	public SqlServerRowProcessor(DefaultValueProvider valueProvider) {
		super(valueProvider);
		// With grouping off and at most ten fraction digits, 1234.5 formats as 1234.5 rather than
		// 1,234.5, and 0.12345678901 becomes 0.123456789.
		nf.setMaximumFractionDigits(10);
		nf.setGroupingUsed(false);
	}

	/**
	 * Exposed so subclasses format doubles with the same settings.
	 */
	protected NumberFormat getNumberFormat() {
		return nf;
	}

	public Object[] toArray(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		final int cols = meta.getColumnCount();
		Object[] resultRecord = new Object[cols];
		for (int index = 0; index < cols; index++) {
			int colType = meta.getColumnType(index + 1);
			Object temp = getEncodedInputObject(getColumnValue(rs, colType, index + 1));
			if (temp == null) {
				// isNullable returns 0 (columnNoNulls) when the column is declared NOT NULL, so
				// the flag passed to getDefaultValue is true only then.
				resultRecord[index] = getDefaultValue(colType, 0 == meta.isNullable(index + 1));
			} else {
				switch (colType) {
					case java.sql.Types.TIME:
					case java.sql.Types.DATE:
					case java.sql.Types.TIMESTAMP:
						resultRecord[index] = new TimeStamp((Date) temp);
						break;
					default:
						resultRecord[index] = temp;
				}
			}
		}

		return resultRecord;
	}

	// 1970년 이전(1753년까지)은 음수 밀리초로 표현됨
	// 이보다 이른 시각은 이 값으로 맞춤
	private static final long MIN_SQLSERVER_DATE_TIME = -6847837200000L;

	protected long getAvailableTime4MsSql(long time) {
		// Times earlier than MIN_SQLSERVER_DATE_TIME are raised to it, and later ones pass
		// unchanged.
		return Math.max(time, MIN_SQLSERVER_DATE_TIME);
	}

	@Override
	public PreparedStatement fillPreparedStatement(final PreparedStatement stmt, final Object[] row)
			throws SQLException {
		for (int colIndex = 1; colIndex <= row.length; colIndex++) {
			Object obj = row[colIndex - 1];
			// An empty string, like null, is bound as SQL NULL.
			if (obj == null || obj.toString().isEmpty()) {
				stmt.setNull(colIndex, java.sql.Types.NULL);
				continue;
			}

			if (obj instanceof TimeStamp) {
				long milliseconds = ((TimeStamp) obj).getTimeInMillis();
				milliseconds = getAvailableTime4MsSql(milliseconds);
				Timestamp timestamp = new Timestamp(milliseconds);
				stmt.setTimestamp(colIndex, timestamp);
			} else if (obj instanceof Date) {
				long milliseconds = ((Date) obj).getTime();
				milliseconds = getAvailableTime4MsSql(milliseconds);
				Timestamp timestamp = new Timestamp(milliseconds);
				stmt.setTimestamp(colIndex, timestamp);
			} else if (obj instanceof Double) {
				// Round-trips through the formatter to trim the value to ten fraction digits
				// before binding it.
				double doubleValue = Double.parseDouble(nf.format(obj));
				stmt.setDouble(colIndex, doubleValue);
			} else {
				stmt.setObject(colIndex, getEncodedOutputObject(obj));
			}
		}
		return stmt;
	}

	@Override
	public Object prepareProcedureInputParameter(Object inParam) {
		if (inParam == null) {
			return null;
		}

		if (inParam instanceof Date) {
			final long millisecond = ((Date) inParam).getTime();
			return new Timestamp(millisecond);
		} else if (inParam instanceof TimeStamp) {
			// A TimeStamp is raised to the earliest allowed time before conversion.
			long milliseconds = ((TimeStamp) inParam).getTimeInMillis();
			milliseconds = getAvailableTime4MsSql(milliseconds);
			return new Timestamp(milliseconds);
		} else {
			return inParam;
		}
	}
}
