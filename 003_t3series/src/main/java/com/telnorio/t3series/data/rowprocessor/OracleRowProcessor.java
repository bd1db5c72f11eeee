/*
 * Maps rows between result sets and Object arrays, treating short CHAR values as flags. A non-null
 * CHAR of length 0 or 1 becomes Boolean, true only for "Y" in any case, and booleans are written
 * back as "Y" or "N". Null columns take provider defaults, and the no-argument constructor adds
 * Boolean.FALSE for CHAR. Doubles are rounded to ten fraction digits before binding, and procedure
 * arguments get the same date and flag conversions.
 */
package com.telnorio.t3series.data.rowprocessor;

import com.telnorio.t3series.util.time.TimeStamp;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class OracleRowProcessor extends AbstractRowProcessor {

    protected static final String BOOLEAN_TRUE = "Y";

    protected static final String BOOLEAN_FALSE = "N";

    private final DecimalFormat df;

    public OracleRowProcessor() {
        // The anonymous subclass's instance initializer runs after the general defaults are
        // filled, replacing the CHAR default "" with Boolean.FALSE.
        this(new GeneralDefaultValueProvider(){

            {
                // BOOLEAN
                this.setDefaultValue(java.sql.Types.CHAR, Boolean.FALSE);
            }
        });
    }

    public OracleRowProcessor(DefaultValueProvider valueProvider) {
        super(valueProvider);

        // The same '.'-plus-127-'#' pattern with at most ten fraction digits, used for Double
        // binding; Locale.ROOT keeps '.' as the separator.
        char[] pattern = new char[128];
        pattern[0] = '.';
        Arrays.fill(pattern, 1, pattern.length, '#');

        this.df = new DecimalFormat(new String(pattern), DecimalFormatSymbols.getInstance(Locale.ROOT));
        this.df.setMaximumFractionDigits(10);
        this.df.setGroupingUsed(false);
    }

    public Object[] toArray(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        int cols = meta.getColumnCount();
        Object[] resultRecord = new Object[cols];
        for (int index = 0; index < cols; ++index) {
            int colType = meta.getColumnType(index + 1);
            Object temp = this.getEncodedInputObject(this.getColumnValue(rs, colType, index + 1));

            if(temp == null) {
                // BOOLEAN을 처리하기 위해 Type을 분리한 로직
                // 길이가 1 인 CHAR 는 Boolean, 그 외에는 VARCHAR 로 처리
                if(colType == java.sql.Types.CHAR){
                    int columnDisplaySize = meta.getColumnDisplaySize(index+1);
                    if(columnDisplaySize != 1){
                        colType = java.sql.Types.VARCHAR;
                    }
                }
                resultRecord[index] = this.getDefaultValue(colType, ResultSetMetaData.columnNoNulls == meta.isNullable(index + 1));

            } else {
                switch(colType) {

                    case java.sql.Types.CHAR:
                        String bool = ((String)temp);
                        // Decided by the actual string length: "y" gives TRUE, "N" or "" gives
                        // FALSE, and "AB" is kept as the string.
                        resultRecord[index] = (bool.length() > 1)? temp :
                                bool.equalsIgnoreCase(BOOLEAN_TRUE) ? Boolean.TRUE: Boolean.FALSE;
                        break;

                    case java.sql.Types.DATE :
                    case java.sql.Types.TIME :
                    // Needs a java.util.Date from the driver; otherwise the cast throws.
                    case java.sql.Types.TIMESTAMP : resultRecord[index] = new TimeStamp((java.util.Date)temp);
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
            } else if(obj instanceof TimeStamp) {
                long millisecond = ((TimeStamp)obj).getTimeInMillis();
                java.sql.Timestamp timestamp = new java.sql.Timestamp(millisecond);
                stmt.setTimestamp(colIndex, timestamp);
            } else if(obj instanceof java.util.Date) {
                long millisecond = ((java.util.Date)obj).getTime();
                java.sql.Timestamp timestamp = new java.sql.Timestamp(millisecond);
                stmt.setTimestamp(colIndex, timestamp);
            } else if(obj instanceof Boolean) {
                // Booleans bind as "Y"/"N" strings, matching how toArray reads CHAR flags.
                String bool = ((Boolean)obj).booleanValue() ? BOOLEAN_TRUE : BOOLEAN_FALSE;
                stmt.setString(colIndex, bool);
            } else if(obj instanceof Double) {
                // Rounds through df, e.g. 0.30000000000000004 is formatted as ".3" and binds as
                // 0.3.
                double doubleValue = Double.parseDouble(df.format(obj));
                stmt.setDouble(colIndex, doubleValue);
            }else{
                // Only values reaching this branch go through the output encoder.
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
        }else if(inParam instanceof Boolean){
            boolean bool = (boolean)inParam;
            return bool ? BOOLEAN_TRUE : BOOLEAN_FALSE;
        }else{
            if(inParam.equals(Boolean.toString(true))){
                return BOOLEAN_TRUE;
            }
            if(inParam.equals(Boolean.toString(false))){
                return BOOLEAN_FALSE;
            }
            return inParam;
        }
    }
}
