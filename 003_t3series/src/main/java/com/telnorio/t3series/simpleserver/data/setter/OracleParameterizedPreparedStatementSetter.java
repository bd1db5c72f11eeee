/*
 * Binds one Object[] row to a PreparedStatement for Spring batch updates, with element i going to
 * parameter i+1. Null is sent as an untyped NULL. TimeStamp and Date are sent as SQL timestamps,
 * Boolean as the string Y or N, and Double after rounding to 10 fraction digits. Anything else
 * goes through setObject.
 */
package com.telnorio.t3series.simpleserver.data.setter;

import com.telnorio.t3series.util.time.TimeStamp;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;

public class OracleParameterizedPreparedStatementSetter implements ParameterizedPreparedStatementSetter<Object[]> {
    private static final String BOOLEAN_TRUE = "Y";
    private static final String BOOLEAN_FALSE = "N";

    private final DecimalFormat df;

    public OracleParameterizedPreparedStatementSetter() {
        // The pattern is '.' followed by 127 '#', so there are no forced integer digits.
        // setMaximumFractionDigits then caps the fraction at 10 digits. Locale.ROOT gives a '.'
        // separator and grouping is off, so parseDouble can read the text back. For example,
        // 0.30000000000000004 formats as "0.3", and 0.5 as ".5", which parseDouble accepts.
        final char[] pattern = new char[128];
        pattern[0] = '.';
        Arrays.fill(pattern, 1, pattern.length, '#');
        df = new DecimalFormat(new String(pattern), DecimalFormatSymbols.getInstance(Locale.ROOT));
        df.setMaximumFractionDigits(10);
        df.setGroupingUsed(false);
    }

    @Override
    public void setValues(PreparedStatement ps, Object[] row) throws SQLException {
        for (int colIndex = 1; colIndex <= row.length; colIndex++) {
            final Object obj = row[colIndex - 1];
            if (obj == null) {
                ps.setNull(colIndex, java.sql.Types.NULL);
            } else if (obj instanceof TimeStamp) {
                // Both date kinds are reduced to epoch milliseconds for a java.sql.Timestamp.
                long millisecond = ((TimeStamp) obj).getTimeInMillis();
                Timestamp timestamp = new Timestamp(millisecond);
                ps.setTimestamp(colIndex, timestamp);
            } else if (obj instanceof Date) {
                long millisecond = ((Date) obj).getTime();
                Timestamp timestamp = new Timestamp(millisecond);
                ps.setTimestamp(colIndex, timestamp);
            } else if (obj instanceof Boolean) {
                String bool = ((Boolean)obj).booleanValue() ? BOOLEAN_TRUE : BOOLEAN_FALSE;
                ps.setString(colIndex, bool);
            } else if (obj instanceof Double) {
                // Format and parse round to 10 fraction digits using DecimalFormat's default
                // HALF_EVEN mode.
                double doubleValue = Double.parseDouble(df.format(obj));
                ps.setDouble(colIndex, doubleValue);
            } else {
                ps.setObject(colIndex, obj);
            }
        }
    }
}
