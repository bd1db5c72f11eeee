/*
 * Spring ResultSetExtractor that reads a whole result set into a BaseData. It takes column names
 * from the metadata, then turns each row into an Object array. Each cell is converted by its JDBC
 * type: CLOBs become strings, SQL NULLs get a default for their type, CHAR values of length 0 or 1
 * become Booleans, and date and time values become TimeStamp.
 */
package com.telnorio.t3series.simpleserver.data.extractor;

import com.telnorio.t3series.util.time.TimeStamp;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

public class BaseDataResultSetExtractor implements ResultSetExtractor<BaseData> {
    /**
     * Defaults keyed by java.sql.Types codes. Any type not listed here yields null for a NULL
     * cell.
     */
    private final Map<Integer, Object> defaultValues = new HashMap<>();

    public BaseDataResultSetExtractor() {
        defaultValues.put(Types.BIT, false);
        defaultValues.put(Types.BOOLEAN, false);
        defaultValues.put(Types.TINYINT, 0);
        defaultValues.put(Types.SMALLINT, 0);
        defaultValues.put(Types.INTEGER, 0);
        defaultValues.put(Types.BIGINT, (long) 0);
        defaultValues.put(Types.REAL, (float) 0);
        defaultValues.put(Types.FLOAT, 0.0);
        defaultValues.put(Types.DOUBLE, 0.0);
        defaultValues.put(Types.NUMERIC, 0.0);
        defaultValues.put(Types.DECIMAL, 0.0);
        defaultValues.put(Types.CHAR, "");
        defaultValues.put(Types.VARCHAR, "");
        defaultValues.put(Types.LONGVARCHAR, "");
        defaultValues.put(Types.CLOB, "");
        defaultValues.put(Types.NVARCHAR, "");
        defaultValues.put(Types.DATE, TimeStamp.DEFAULT_DATE);
        defaultValues.put(Types.TIME, TimeStamp.DEFAULT_DATE);
        defaultValues.put(Types.TIMESTAMP, TimeStamp.DEFAULT_DATE);
    }

    @Override
    public BaseData extractData(ResultSet rs) throws SQLException, DataAccessException {
        final ResultSetMetaData rsmd = rs.getMetaData();
        final int columnCount = rsmd.getColumnCount();
        final BaseData resultData = new BaseData(columnCount);

        // JDBC columns are 1-based, while the BaseData arrays are 0-based.
        for (int i = 1; i <= columnCount; i++) {
            resultData.addColumn(rsmd.getColumnName(i));
        }

        while (rs.next()) {
            final Object[] resultRow = new Object[columnCount];
            for (int i = 0; i < columnCount; i++) {
                int columnIndex = i + 1;

                // The type is read from the metadata again for every cell of every row.
                final int columnType = rsmd.getColumnType(columnIndex);
                resultRow[i] = getColumnValue(rs, columnType, columnIndex);
            }
            resultData.addRow(resultRow);
        }
        return resultData;
    }

    private Object getColumnValue(ResultSet rs, int columnType, int columnIndex) throws SQLException {
        final Object columnValue;

        if (Types.CLOB == columnType) {
            // The CLOB branch never consults defaultValues. Its empty string comes from the empty
            // builder when the CLOB is null.
            Clob clob = rs.getClob(columnIndex);
            StringBuilder builder = new StringBuilder();
            // a null CLOB reads as an empty string
            if (clob != null) {
                try {
                    int c;
                    try (Reader reader = clob.getCharacterStream()) {
                        // Copies the stream one character at a time until read returns -1.
                        while ((c = reader.read()) != -1) {
                            builder.append((char) c);
                        }
                    }
                } catch (IOException e) {
                    // Wraps the IOException so that only SQLException leaves, matching
                    // extractData's signature.
                    throw new SQLException("Failed to read CLOB column " + columnIndex, e);
                } finally {
                    // The finally block frees the CLOB whether reading succeeded or failed.
                    clob.free();
                }
            }
            columnValue = builder.toString();
        } else {
            columnValue = rs.getObject(columnIndex);
            if (columnValue == null) {
                // A NULL becomes the type's default. For example, a NULL INTEGER gives 0 and a
                // NULL VARCHAR gives "".
                return defaultValues.get(columnType);
            }

            switch (columnType) {
                case Types.CHAR:
                    // single-character CHAR values are read as Y/N flags
                    String bool = (String) columnValue;
                    // "Y" and "y" give TRUE, and any other single character gives FALSE. An empty
                    // string also gives FALSE, since its length is not greater than 1. Longer
                    // values stay as strings.
                    return bool.length() > 1 ? columnValue : Boolean.valueOf(bool.equalsIgnoreCase("Y"));
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                    // The cast works for java.sql.Date, Time and Timestamp, since all three extend
                    // java.util.Date.
                    return new TimeStamp((Date) columnValue);
            }
        }
        return columnValue;
    }
}
