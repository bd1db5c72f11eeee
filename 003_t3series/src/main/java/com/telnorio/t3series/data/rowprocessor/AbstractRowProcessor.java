/*
 * Base for row processors. Subclasses read each column through getColumnValue and pass it through
 * the optional input encoder. When the value is null, they ask the DefaultValueProvider given at
 * construction for a substitute for that column type. Outgoing values can pass through the output
 * encoder before binding. The nested providers map java.sql.Types codes to default values: the
 * general one prefills numeric, string, boolean and date types, and the empty one hands those out
 * only for mandatory columns. Bean and map conversion are unsupported here and throw
 * UnsupportedOperationException.
 */
package com.telnorio.t3series.data.rowprocessor;

import com.telnorio.t3series.data.SqlType;
import com.telnorio.t3series.util.Encoder;
import com.telnorio.t3series.util.time.TimeStamp;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractRowProcessor implements RowProcessor{

    /**
     * Null until a setter runs; subclasses' toArray pass every read value through it via
     * getEncodedInputObject.
     */
    private Encoder inputEncoder;

    private Encoder outputEncoder;

    /**
     * Supplies the substitute for null column values and stays the same for the life of the
     * processor.
     */
    private final DefaultValueProvider defaultValueProvider;

    public AbstractRowProcessor(DefaultValueProvider defaultValueProvider) {
        super();
        this.defaultValueProvider = defaultValueProvider;
    }

    /**
     * CLOB columns are read in full into a String through the character stream; every other type
     * comes from getObject. If reading fails with an IOException, an SQLException is thrown.
     */
    protected Object getColumnValue(ResultSet rs, int columnType, int columnIndex) throws SQLException {
        // A null Clob yields null, which the callers then replace with a default;
        // try-with-resources closes the reader whether reading succeeds or fails.
        if(SqlType.CLOB.getTypeNumber() == columnType) {
            Clob clob =  rs.getClob(columnIndex);
            if (clob == null) {
                return null;
            }
            StringBuilder str = new StringBuilder();

            try(Reader r = clob.getCharacterStream()){
                int ch = -1;
                while((ch = r.read()) != -1){
                    str.append((char)ch);
                }
            }catch (IOException e) {
                throw new SQLException("Failed to read CLOB column " + columnIndex, e);
            }
            return str.toString();
        } else {
            return rs.getObject(columnIndex);
        }
    }

    /**
     * Delegates to the provider; mandatory is true when the caller found the column declared
     * non-null, which lets providers such as EmptyDefaultValueProvider return null for nullable
     * columns.
     */
    protected Object getDefaultValue(int type, boolean mandatory) {
        return this.defaultValueProvider.getDefaultValue(type, mandatory);
    }

    public void setInputEncoder(final Encoder encoder) {
        inputEncoder = encoder;
    }

    public void setOutputEncoder(final Encoder encoder){
        outputEncoder = encoder;
    }

    @Override
    public void setInputEncoder(String fromCharset, String toCharset) {
        if(fromCharset != null && toCharset != null){
            inputEncoder = new Encoder(fromCharset,toCharset);
        }
    }

    @Override
    public void setOutputEncoder(String fromCharset, String toCharset) {
        if(fromCharset != null && toCharset != null){
            outputEncoder = new Encoder(fromCharset,toCharset);
        }
    }

    /**
     * Without an encoder the value comes back unchanged.
     */
    public Object getEncodedInputObject(Object value) {
        return (inputEncoder != null)? inputEncoder.encoding(value) : value;
    }

    public Object getEncodedOutputObject(Object value) {
        return (outputEncoder != null)? outputEncoder.encoding(value) : value;
    }

    public <T> T toBean(ResultSet rs, Class<? extends T> type) throws SQLException {
        throw new UnsupportedOperationException();
    }

    public <T> List<T> toBeanList(ResultSet rs, Class<? extends T> type) throws SQLException {
        throw new UnsupportedOperationException();
    }

    public Map<String, Object> toMap(ResultSet rs) throws SQLException {
        throw new UnsupportedOperationException();
    }

    public static abstract class DefaultValueProvider {

        /**
         * Keyed by java.sql.Types code; a type with no entry yields null.
         */
        protected Map<Integer, Object> defaultValues = new HashMap<Integer, Object>();

        /**
         * The base lookup ignores mandatory; subclasses can override it to use the flag.
         */
        protected Object getDefaultValue(int type, boolean mandatory) {
            return this.defaultValues.get(type);
        }

        /**
         * Replaces any earlier value for the same type and always reports true.
         */
        protected boolean setDefaultValue(int type, Object value) {
            this.defaultValues.put(type, value);
            return true;
        }
    }

    /**
     * Defaults are false for BOOLEAN and BIT, and a zero of a matching wrapper type for numbers
     * (Long for BIGINT, Float for REAL, Double for the other decimal types). Character and CLOB
     * types get an empty string, and date and time types get TimeStamp.DEFAULT_DATE.
     */
    public static class GeneralDefaultValueProvider extends DefaultValueProvider{

        public GeneralDefaultValueProvider() {
            super();

            // BOOLEAN
            this.setDefaultValue(java.sql.Types.BOOLEAN, Boolean.FALSE);
            this.setDefaultValue(java.sql.Types.BIT, Boolean.FALSE);

            // INTEGER
            this.setDefaultValue(java.sql.Types.TINYINT, 0);
            this.setDefaultValue(java.sql.Types.SMALLINT, 0);
            this.setDefaultValue(java.sql.Types.INTEGER, 0);
            this.setDefaultValue(java.sql.Types.BIGINT, 0L);

            // DECIMAL
            this.setDefaultValue(java.sql.Types.REAL, 0f);
            this.setDefaultValue(java.sql.Types.FLOAT, 0d);
            this.setDefaultValue(java.sql.Types.DOUBLE, 0d);
            this.setDefaultValue(java.sql.Types.NUMERIC, 0d);
            this.setDefaultValue(java.sql.Types.DECIMAL, 0d);

            // String
            this.setDefaultValue(java.sql.Types.CHAR, "");
            this.setDefaultValue(java.sql.Types.VARCHAR, "");
            this.setDefaultValue(java.sql.Types.LONGVARCHAR, "");
            this.setDefaultValue(java.sql.Types.CLOB, "");
            this.setDefaultValue(java.sql.Types.NVARCHAR, "");

            // DATETIME
            this.setDefaultValue(java.sql.Types.DATE, TimeStamp.DEFAULT_DATE);
            this.setDefaultValue(java.sql.Types.TIME, TimeStamp.DEFAULT_DATE);
            this.setDefaultValue(java.sql.Types.TIMESTAMP, TimeStamp.DEFAULT_DATE);

        }
    }

    /**
     * For a nullable column this returns null, so nulls survive; for a mandatory one it falls back
     * to the general table, e.g. INTEGER gives 0 and VARCHAR gives an empty string.
     */
    public static class EmptyDefaultValueProvider extends GeneralDefaultValueProvider{

        @Override
        public Object getDefaultValue(int type, boolean mandatory) {
            return mandatory ? super.getDefaultValue(type, mandatory) : null;
        }
    }

}
