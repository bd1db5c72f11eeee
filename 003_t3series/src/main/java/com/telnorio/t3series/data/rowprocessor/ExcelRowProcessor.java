/*
 * Turns result set rows into Object arrays, letting an optional StandardSchema override each
 * column's type, nullability and default before the metadata is consulted. The chosen type steers
 * coercion: numbers are rounded or parsed from text, text columns get formatted numbers, flags
 * become booleans, and dates may come from serial numbers or date strings. Null columns take the
 * schema default or the provider default, and a row whose every column is null comes back as null
 * instead of an array. For writing, fillPreparedStatement binds booleans as TRUE/FALSE strings and
 * doubles rounded to ten fraction digits.
 */
package com.telnorio.t3series.data.rowprocessor;

import com.telnorio.t3series.data.schema.StandardSchema;
import com.telnorio.t3series.data.schema.StandardSchemaWrapper;
import com.telnorio.t3series.util.DateFormatUtils;
import com.telnorio.t3series.util.DateUtils;
import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.time.TimeStamp;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class ExcelRowProcessor extends AbstractRowProcessor {

    private static final String BOOLEAN_TRUE = "TRUE";

    private static final String BOOLEAN_FALSE = "FALSE";

    /**
     * Together with BOOLEAN_FALSE, these are the only strings getBooleanValue reads as false, and
     * matching is case-sensitive.
     */
    private static final String BOOLEAN_N = "N";

    private static final String BOOLEAN_NO = "NO";

    /**
     * Built in the constructor; used only to round Double values before binding.
     */
    private final DecimalFormat df;

    /**
     * Null until setStandardSchema runs; while null, every column uses its metadata type, counts
     * as nullable and takes the provider default.
     */
    private StandardSchemaWrapper standardSchemaWrapper;

    public ExcelRowProcessor() {
        this(new GeneralDefaultValueProvider());
    }

    public ExcelRowProcessor(DefaultValueProvider valueProvider) {
        super(valueProvider);

        // The pattern is '.' followed by 127 '#', so no integer digit is forced and at most ten
        // fraction digits survive; Locale.ROOT makes the separator '.', which lets
        // Double.parseDouble read the result back.
        char[] pattern = new char[128];
        pattern[0] = '.';
        Arrays.fill(pattern, 1, pattern.length, '#');

        this.df = new DecimalFormat(new String(pattern), DecimalFormatSymbols.getInstance(Locale.ROOT));
        this.df.setMaximumFractionDigits(10);
        this.df.setGroupingUsed(false);
    }

    public void setStandardSchema(StandardSchema standardSchema) {
        this.standardSchemaWrapper = new StandardSchemaWrapper(standardSchema);
    }

    public Object[] toArray(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        int cols = meta.getColumnCount();
        Object[] resultRecord = new Object[cols];

        // Set once any column reads non-null; decides whether the row is returned.
        boolean existsData = false;
        for(int index = 0; index < cols; ++index) {
            String tableName = meta.getTableName(index + 1);
            String columnName = meta.getColumnName(index + 1);

            // Column Type 은 StandardSchema 에 설정된 것을 우선 적용하고, 없으면 메타데이터의 Type 사용
            int colType = this.getColumnType(tableName, columnName);
            // getColumnType returns -3000 when there is no schema or no schema entry for the
            // column.
            if(colType == -3000){ // -3000 is `NotFound type`
                colType = meta.getColumnType(index+1);
            }
            // Computed before the value is read so the coercion helpers can fall back to it when
            // conversion fails.
            Object defaultValue = this.getDefaultValue(tableName, columnName, colType);

            Object temp = this.getEncodedInputObject(this.getColumnValue(rs, colType, index + 1));
            if(temp == null) {
                resultRecord[index] = defaultValue;

            } else {
                existsData = true;
                switch( colType ){

                    // fraction digit number should be rounded at 10 decimal digit
                    case java.sql.Types.INTEGER:
                    case java.sql.Types.DOUBLE:
                    case java.sql.Types.DECIMAL:
                    case java.sql.Types.NUMERIC:
                        // The cast needs the default for these types to be a Number or null.
                        resultRecord[index] = this.getNumberValue(temp,(Number)defaultValue);
                        break;

                    case java.sql.Types.VARCHAR :
                        resultRecord[index] = this.getStringValue(temp,(String)defaultValue);
                        break;

                    case java.sql.Types.BOOLEAN:
                        resultRecord[index] = this.getBooleanValue(temp);
                        break;

                    case java.sql.Types.DATE :
                    case java.sql.Types.TIME :
                    case java.sql.Types.TIMESTAMP:
                        // Date here is java.sql.Date; the column is read again with getTimestamp
                        // so the TimeStamp is built from the driver's timestamp value.
                        if(temp instanceof Date) {
                            temp = rs.getTimestamp(index+1);
                        }
                        resultRecord[index] = this.getDateValue(temp,(TimeStamp)defaultValue);
                        break;

                    default:
                        resultRecord[index] = temp;
                }
            }
        }
        // For instance, a row whose columns are all null returns null rather than an array of
        // defaults.
        return existsData ? resultRecord : null;
    }

    private Object getDefaultValue(String tableName, String columnName, int colType){
        Object defaultValue;
        // The schema default wins; otherwise the provider is asked, with mandatory set to the
        // negation of the schema nullability.
        if (this.standardSchemaWrapper != null){

            defaultValue = this.standardSchemaWrapper.getDefaultValue(tableName, columnName);
            if(defaultValue == null)
                defaultValue = this.getDefaultValue(colType, !this.isNullable(tableName, columnName));
        }else{
            defaultValue = this.getDefaultValue(colType, !this.isNullable(tableName, columnName));
        }
        return defaultValue;
    }

    private int getColumnType(String tableName, String columnName){

        if(this.standardSchemaWrapper != null) {
            Integer columnType = this.standardSchemaWrapper.getColumnType(tableName, columnName);
            return (columnType != null)? columnType : -3000;
        }
        return -3000;
    }

    /**
     * A missing schema or entry counts as nullable; otherwise the schema string goes through
     * getBooleanValue, so "N", "NO" or "FALSE" mark the column mandatory and any other text leaves
     * it nullable.
     */
    private boolean isNullable(String tableName, String columnName) {

        if(this.standardSchemaWrapper != null) {
            String nullable = this.standardSchemaWrapper.isNullable(tableName, columnName);
            if(nullable == null)
                return true;
            else
                return getBooleanValue(nullable) ;
        }
        return true;
    }

    /**
     * A whole number uses the long format and a fractional one the double format, e.g. 3.0 and
     * 2.5; Math.ceil equals the value only for whole numbers. Any type other than String or Number
     * returns the default.
     */
    private String getStringValue(Object temp, String defaultValue) {
        if(temp instanceof String) {
            return (String)temp;
        }else if(temp instanceof Number){

            double doubleTemp = ((Number)temp).doubleValue();
            if(Math.ceil(doubleTemp) != doubleTemp){
                temp = doubleTemp;
                return DateFormatUtils.getDoubleNumberFormat().format(temp);
            }else{
                temp = ((Number)temp).longValue();
                return DateFormatUtils.getLongNumberFormat().format(temp);
            }
        }else{
            return defaultValue;
        }
    }

    /**
     * Doubles are rounded to ten fraction digits by NumberUtils.round, and other Number types pass
     * as they are. Text becomes a BigDecimal when NumberUtils.isNumberString accepts it, e.g.
     * "12.50" gives 12.50; otherwise the default is returned.
     */
    private Number getNumberValue(Object temp, Number defaultValue) {
        if (temp instanceof Number) {
            if(temp instanceof Double){
                return NumberUtils.round((Double)temp, 10);
            }
            return (Number)temp;
        } else {
            String string = temp.toString();
            if(NumberUtils.isNumberString(string)){
                return new BigDecimal(string);
            }else{
                return defaultValue;
            }
        }
    }

    /**
     * Timestamp and Date keep their milliseconds. A number, or text that NumberUtils accepts as a
     * number, is taken as a serial date value and converted by DateUtils.convertToDate. Other text
     * goes to DateFormatUtils.getDate, falling back to the default when that returns null.
     */
    private TimeStamp getDateValue(Object temp, TimeStamp defaultValue) {

        if(temp instanceof java.sql.Timestamp){
            return new TimeStamp(((java.sql.Timestamp)temp).getTime());

        }else if(temp instanceof java.util.Date){
            return new TimeStamp(((java.util.Date)temp).getTime());

        }else if(temp instanceof String) {

            if(NumberUtils.isNumberString((String)temp)) {
                // 숫자형식으로 지정한 경우
                double serialDateValue = Double.parseDouble((String) temp);
                java.util.Date date = DateUtils.convertToDate(serialDateValue);
                return new TimeStamp( date.getTime() );
            }else {
                java.util.Date date = DateFormatUtils.getDate((String) temp);
                if(date != null){
                    return new TimeStamp(date);
                }else{
                    return defaultValue;
                }
            }

        }else if(temp instanceof Number){
            double serialDateValue = ((Number)temp).doubleValue();
            java.util.Date date = DateUtils.convertToDate(serialDateValue);
            return new TimeStamp(date.getTime());

        }else {
            return defaultValue;
        }
    }

    /**
     * Booleans pass through, and numbers are true when their long value is non-zero, so 0.5 is
     * false. Anything else is false only for the exact strings "N", "FALSE" and "NO"; lower-case
     * "false" reads as true.
     */
    private boolean getBooleanValue(Object value) {
        if(value instanceof Boolean){
            return ((Boolean)value).booleanValue();
        }else if(value instanceof Number) {
            long lValue = ((Number)value).longValue();
            return lValue != 0L;
        } else {
            return !BOOLEAN_N.equals(value.toString())
                    && !BOOLEAN_FALSE.equals(value.toString())
                    && !BOOLEAN_NO.equals(value.toString());
        }
    }

    /**
     * double type 은 소수점 열째 자리까지 반올림
     * Boolean 은 "TRUE" / "FALSE" 문자열로 바인딩
     * 이외의 데이터는 그대로 적용
     */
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
            }else if(obj instanceof java.util.Date){
                long millisecond = ((java.util.Date)obj).getTime();
                java.sql.Timestamp timestamp = new java.sql.Timestamp(millisecond);
                stmt.setTimestamp(colIndex, timestamp);
            }else if(obj instanceof Boolean){
                String bool = ((Boolean)obj).booleanValue() ? BOOLEAN_TRUE : BOOLEAN_FALSE;
                stmt.setString(colIndex, bool );
            } else if(obj instanceof Double){
                // Formatting and then reparsing rounds to ten fraction digits, e.g.
                // 1.23456789012345 binds as 1.2345678901.
                double doubleValue = Double.parseDouble(df.format(obj));
                stmt.setDouble(colIndex, doubleValue);
            } else {
                // Values here are bound without the output encoder.
                stmt.setObject(colIndex, obj);
            }
        }
        return stmt;
    }

    @Override
    public Object prepareProcedureInputParameter(Object inParam) {
        if(inParam == null){
            return inParam;
        }else if(inParam instanceof java.util.Date){
            long millisecond = ((java.util.Date)inParam).getTime();
            return new java.sql.Timestamp(millisecond);
        }else if(inParam instanceof TimeStamp){
            long millisecond = ((TimeStamp)inParam).getTimeInMillis();
            return new java.sql.Timestamp(millisecond);
        }else{
            return inParam;
        }
    }
}
