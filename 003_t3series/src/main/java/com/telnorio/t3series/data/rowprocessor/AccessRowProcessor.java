/*
 * Converts rows to and from Object arrays and expects the driver to return BigDecimal for BIGINT
 * and NUMERIC. toArray reads each column, narrows those two types to long, wraps date and time
 * values in TimeStamp and fills nulls from the default provider. fillPreparedStatement binds a row
 * by position in the other direction, turning Long into int and TimeStamp into java.sql.Timestamp.
 * prepareProcedureInputParameter converts date values for procedure calls.
 */
package com.telnorio.t3series.data.rowprocessor;

import com.telnorio.t3series.util.time.TimeStamp;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

public class AccessRowProcessor extends AbstractRowProcessor {

    public AccessRowProcessor() {
        this(new GeneralDefaultValueProvider());
    }

    public AccessRowProcessor(DefaultValueProvider valueProvider) {
        super(valueProvider);
    }

    public Object[] toArray(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        int cols = meta.getColumnCount();
        Object[] resultRecord = new Object[cols];

        // The array index is zero-based while JDBC column indexes start at 1, hence index + 1
        // throughout.
        for (int index = 0; index < cols; ++index) {
            int colType = meta.getColumnType(index + 1);
            Object temp = this.getEncodedInputObject(this.getColumnValue(rs, colType, index + 1));
            if(temp == null) {
                // mandatory is true only when metadata reports columnNoNulls;
                // columnNullableUnknown counts as nullable.
                resultRecord[index] = this.getDefaultValue(colType, ResultSetMetaData.columnNoNulls == meta.isNullable(index + 1));
            } else {
                switch( colType ){

                    // BigDecimal
                    case java.sql.Types.BIGINT:
                    case java.sql.Types.NUMERIC:
                        // The cast needs a BigDecimal here or it throws ClassCastException;
                        // longValue drops any fraction, so 12.7 becomes 12.
                        resultRecord[index] = ((BigDecimal)temp).longValue();
                        break;

                    case java.sql.Types.DATE :
                    case java.sql.Types.TIME :
                    case java.sql.Types.TIMESTAMP:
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
                stmt.setNull(colIndex, java.sql.Types.NULL);
            } else if(obj instanceof Long) { // Long 값은 int 로 바인딩
                // intValue keeps only the low 32 bits, so only Long values within int range bind
                // unchanged.
                stmt.setInt(colIndex, ((Long) obj).intValue());
            } else if(obj instanceof TimeStamp) {
                java.sql.Timestamp timestamp = new java.sql.Timestamp(((TimeStamp) obj).getTimeInMillis());
                stmt.setTimestamp(colIndex, timestamp);
            } else {
                // Only values reaching this branch pass through the output encoder.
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
            return new java.sql.Timestamp(((TimeStamp)inParam).getTimeInMillis());
        }else{
            return inParam;
        }
    }
}
