/*
 * Extends the SQL Server row processor to store booleans as single-character Y/N text. On read, a
 * CHAR column value of at most one character becomes a Boolean, while longer CHAR text and all
 * other columns follow the parent's rules. On write, and when preparing procedure inputs, Boolean
 * values become "Y" or "N". Procedure inputs also map the exact strings "true" and "false" this
 * way. Dates, doubles and other values are handled as in the parent, using its time clamp and
 * shared number format.
 */
package com.telnorio.t3series.data.rowprocessor;

import com.telnorio.t3series.util.time.TimeStamp;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class SqlServerYNRowProcessor extends SqlServerRowProcessor{
	private static final String BOOLEAN_TRUE = "Y";
	private static final String BOOLEAN_FALSE = "N";

	/**
	 * Unlike the parent's no-argument constructor, this one fills nulls from an
	 * EmptyDefaultValueProvider.
	 */
	public SqlServerYNRowProcessor() {
		super( new EmptyDefaultValueProvider());
	}

	public SqlServerYNRowProcessor( DefaultValueProvider valueProvider) {
		super( valueProvider);
	}

	@Override
	public Object[] toArray( final ResultSet rs) throws SQLException {
		final ResultSetMetaData meta = rs.getMetaData();
		final int cols = meta.getColumnCount();
		final Object[] resultRecord = new Object[cols];
		for (int index = 0; index < cols; index++) {
			int colType = meta.getColumnType( index + 1);
			Object temp = getEncodedInputObject( getColumnValue( rs, colType, index + 1));
			if( temp == null) {
				// The flag is true only when metadata reports columnNoNulls.
				resultRecord[index] = getDefaultValue( colType, 0 == meta.isNullable( index + 1));
			}
			else {
				switch (colType) {
					case java.sql.Types.CHAR:
						String bool = (String) temp;
						// Example: "Y" or "y" gives true, "N" or "" gives false, and "AB" is kept
						// as the String "AB".
						resultRecord[index] = (bool.length() > 1) ? temp : bool.equalsIgnoreCase(BOOLEAN_TRUE);
						break;
					case java.sql.Types.TIME:
					case java.sql.Types.DATE:
					case java.sql.Types.TIMESTAMP:
						resultRecord[index] = new TimeStamp( (Date) temp);
						break;
					default:
						resultRecord[index] = temp;
				}
			}
		}

		return resultRecord;
	}

	@Override
	public PreparedStatement fillPreparedStatement( final PreparedStatement stmt, final Object[] row) throws SQLException {
		for (int colIndex = 1; colIndex <= row.length; colIndex++) {
			Object obj = row[colIndex - 1];
			// An empty string is bound as SQL NULL, so it never reaches the Boolean or other
			// branches.
			if (obj == null || obj.toString().isEmpty()) {
				stmt.setNull( colIndex, java.sql.Types.NULL);
				continue;
			}
			if (obj instanceof TimeStamp) {
				long milliseconds = ( ( TimeStamp) obj).getTimeInMillis();
				milliseconds = getAvailableTime4MsSql(milliseconds);
				Timestamp timestamp = new Timestamp( milliseconds);
				stmt.setTimestamp( colIndex, timestamp);
			}
			else if( obj instanceof Boolean) {
				// true is bound as the string "Y" and false as "N".
				String bool = (((Boolean) obj).booleanValue() ? BOOLEAN_TRUE : BOOLEAN_FALSE);
				stmt.setString( colIndex, bool);
			}
			else if( obj instanceof Date) {
				long milliseconds = ( ( Date) obj).getTime();
				milliseconds = getAvailableTime4MsSql(milliseconds);
				Timestamp timestamp = new Timestamp( milliseconds);
				stmt.setTimestamp( colIndex, timestamp);
			}
			else if( obj instanceof Double) {
				// Applies the same ten-fraction-digit trim as the parent, through the inherited
				// formatter.
				double doubleValue = Double.parseDouble( getNumberFormat().format(obj));
				stmt.setDouble( colIndex, doubleValue);
			} 
			else { 
				stmt.setObject( colIndex, getEncodedOutputObject( obj)); 
			}
		}
		return stmt;
	}

	@Override
	public Object prepareProcedureInputParameter( Object inParam) {
		if( inParam == null) {
			return null;
		}

		if( inParam instanceof Date) {
			final long millisecond = ( ( Date) inParam).getTime();
			return new Timestamp( millisecond);
		}
		else if( inParam instanceof TimeStamp) {
			long milliseconds = ( ( TimeStamp) inParam).getTimeInMillis();
			milliseconds = getAvailableTime4MsSql(milliseconds);
			return new Timestamp( milliseconds);
		}
		else if( inParam instanceof Boolean) {
			boolean bool = ( ( Boolean) inParam).booleanValue();
			return ((bool) ? BOOLEAN_TRUE : BOOLEAN_FALSE);
		}
		else if( inParam.equals( "true")) {
			return BOOLEAN_TRUE;
		}
		else if( inParam.equals( "false")) {
			return BOOLEAN_FALSE;
		}
		else {
			return inParam;
		}
	}
}
