/*
 * Generic row processor. toArray copies each column as read after the input encoder, except that
 * date, time and timestamp values become TimeStamp and nulls are replaced from the default
 * provider. fillPreparedStatement binds values by position, converting TimeStamp and
 * java.util.Date to java.sql.Timestamp and encoding the rest. prepareProcedureInputParameter
 * performs the same date conversion for a single procedure argument.
 */
package com.telnorio.t3series.data.rowprocessor;

import com.telnorio.t3series.util.time.TimeStamp;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

public class BasicRowProcessor extends AbstractRowProcessor {

    public BasicRowProcessor() {
        this(new GeneralDefaultValueProvider());
    }

    public BasicRowProcessor(DefaultValueProvider valueProvider) {
        super(valueProvider);
    }

    public Object[] toArray(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        int cols = meta.getColumnCount();
        Object[] resultRecord = new Object[cols];

        for (int index = 0; index < cols; ++index) {
            int colType = meta.getColumnType(index + 1);
            Object temp = this.getEncodedInputObject(this.getColumnValue(rs, colType, index + 1));
            if(temp == null) {
                // With the default GeneralDefaultValueProvider a null INTEGER becomes 0 whether or
                // not the column is nullable; with EmptyDefaultValueProvider it stays null unless
                // the column is declared columnNoNulls.
                resultRecord[index] = this.getDefaultValue(colType, ResultSetMetaData.columnNoNulls == meta.isNullable(index + 1));
            } else {
                switch(colType){
                    case java.sql.Types.DATE :
                    case java.sql.Types.TIME :
                    case java.sql.Types.TIMESTAMP :
                        // Needs a java.util.Date or subclass from the driver for these types;
                        // otherwise the cast throws.
                        resultRecord[index] = new TimeStamp((java.util.Date)temp);
                        break;

                    default:
                        resultRecord[index] = temp;
                }
            }
        }
        return resultRecord;
    }

    @Override
    public PreparedStatement fillPreparedStatement(PreparedStatement stmt, Object[] row) throws SQLException {
        for(int colIndex = 1; colIndex <= row.length; ++colIndex) {
            Object obj = row[colIndex - 1];
            if(obj == null) {
                // Types.NULL is the SQL type given for every null, whatever the target column.
                stmt.setNull(colIndex, java.sql.Types.NULL);
            } else if(obj instanceof TimeStamp) {
                long millisecond = ((TimeStamp)obj).getTimeInMillis();
                java.sql.Timestamp timestamp = new java.sql.Timestamp(millisecond);
                stmt.setTimestamp(colIndex, timestamp);
            }else if(obj instanceof java.util.Date){
                long millisecond = ((java.util.Date)obj).getTime();
                java.sql.Timestamp timestamp = new java.sql.Timestamp(millisecond);
                stmt.setTimestamp(colIndex, timestamp);
            }else{
                // Only non-null, non-date values reach the output encoder.
                stmt.setObject(colIndex, this.getEncodedOutputObject(obj));
            }
        }
        return stmt;
    }

    @Override
    public Object prepareProcedureInputParameter(Object inParam) {
        if(inParam == null){
            return inParam;
        }else if(inParam instanceof Date){
            long millisecond = ((Date)inParam).getTime();
            return new java.sql.Timestamp(millisecond);
        }else if(inParam instanceof TimeStamp){
            long millisecond = ((TimeStamp)inParam).getTimeInMillis();
            return new java.sql.Timestamp(millisecond);
        }else{
            return inParam;
        }
    }
}
