/*
 * Binds one Object[] row to a PreparedStatement for Spring batch updates, by position. Null or any
 * value whose toString is empty is sent as NULL. Date values are raised to a fixed lower bound
 * before being sent as timestamps. Booleans become Y or N, Doubles pass through unchanged, and
 * anything else goes through setObject.
 */
package com.telnorio.t3series.simpleserver.data.setter;

import com.telnorio.t3series.util.time.TimeStamp;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;

public class SqlServerParameterizedPreparedStatementSetter implements ParameterizedPreparedStatementSetter<Object[]> {
    private static final String BOOLEAN_TRUE = "Y";
    private static final String BOOLEAN_FALSE = "N";
    /**
     * Lower bound in epoch milliseconds applied by Math.max to every TimeStamp and Date.
     */
    private static final long MIN_SQLSERVER_DATE_TIME = -6847837200000L;

    @Override
    public void setValues(PreparedStatement ps, Object[] row) throws SQLException {
        for (int colIndex = 1; colIndex <= row.length; colIndex++) {
            final Object obj = row[colIndex - 1];
            // An empty string is therefore stored as NULL, not as "".
            if (obj == null || obj.toString().isEmpty()) {
                ps.setNull(colIndex, java.sql.Types.NULL);
                continue;
            }
            if (obj instanceof TimeStamp) {
                long milliseconds = ((TimeStamp) obj).getTimeInMillis();
                // A TimeStamp earlier than the bound is sent as exactly MIN_SQLSERVER_DATE_TIME,
                // and later ones are unchanged.
                milliseconds = Math.max(milliseconds, MIN_SQLSERVER_DATE_TIME);
                Timestamp timestamp = new Timestamp(milliseconds);
                ps.setTimestamp(colIndex, timestamp);
            } else if (obj instanceof Boolean) {
                String bool = ((Boolean)obj).booleanValue() ? BOOLEAN_TRUE : BOOLEAN_FALSE;
                ps.setString(colIndex, bool);
            } else if (obj instanceof Date) {
                long milliseconds = ((Date) obj).getTime();
                milliseconds = Math.max(milliseconds, MIN_SQLSERVER_DATE_TIME);
                Timestamp timestamp = new Timestamp(milliseconds);
                ps.setTimestamp(colIndex, timestamp);
            } else if (obj instanceof Double) {
                double doubleValue = ((Double) obj).doubleValue();
                ps.setDouble(colIndex, doubleValue);
            } else {
                ps.setObject(colIndex, obj);
            }
        }
    }
}
