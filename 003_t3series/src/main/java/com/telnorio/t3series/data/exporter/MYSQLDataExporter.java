/*
 * Builds MySQL script text from source table metadata: a DROP, a CREATE, and SQL literals for
 * single values. generateCreateStatement looks up each requested column in the rows from the
 * inherited sourceSchemaInfo and maps its JDBC type code to a MySQL type. It then adds the default
 * and nullability, and appends the inherited constraint text. The inherited exportOption decides
 * in both statement builders whether the IF EXISTS / IF NOT EXISTS forms are used.
 */
package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.DataHandler;
import com.telnorio.t3series.data.SqlType;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.time.TimeStamp;

import java.sql.Types;
import java.util.List;

/**
 * MYSQL 데이터베이스에 특화된 {@code DataExporter} 구현체입니다.
 */
public final class MYSQLDataExporter extends AbstractDataExporter {
    /**
     * Chosen only when exportOption.isIfExists() is set; the plain drop in the other branch ends
     * with a blank line instead of a single newline.
     */
    private static final String QUERY_TABLE_DROP_IF_EXISTS = "DROP TABLE IF EXISTS %s CASCADE;\n";
    /**
     * The table name and the joined column definitions fill the two slots.
     */
    private static final String QUERY_TABLE_CREATE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS %s\n(\n%s\n);\n";

    public MYSQLDataExporter(DataHandler sourceDataHandler) {
        super(sourceDataHandler);
    }

    @Override
    public String generateDropStatement(String tableName) {
        if(exportOption.isIfExists()) {
            return String.format(QUERY_TABLE_DROP_IF_EXISTS, tableName);
        } else {
            return String.format("DROP TABLE %s CASCADE;\n\n", tableName);
        }
    }

    @Override
    public String generateCreateStatement(String tableName, String[] columnNames) {
        StringBuilder builder = new StringBuilder();
        try {
            List<Object[]> columnInfo = sourceSchemaInfo.getColumnInfo(tableName, columnNames);
            // An empty metadata list returns an empty string right away, with no CREATE wrapper
            // around it.
            if(columnInfo.isEmpty()) {
                return builder.toString();
            }

            String columnName = null;
            int columnType = 0;
            int length = 0;
            int precision = 0;
            int scale = 0;
            String columnDefault = null;
            Object nullable = null;
            boolean isBoolean = false;

            for(int i=0; i<columnNames.length; i++) {
                Object[] findRow = null;
                for(Object[] row : columnInfo) {
                    // The search matches exact names, so definitions follow the order of
                    // columnNames rather than the metadata rows.
                    if(columnNames[i].equals(row[0])) {
                        findRow = row;
                        break;
                    }
                }
                if(findRow == null) {
                    logger.error("Column not found - {}.{}", tableName, columnNames[i]);
                    // Found columns except the last end in ",\n". When the last requested column
                    // is missing, those two characters left by the previous column are removed.
                    // Example: a found, b missing gives "a ... NULL,\n", cut back to "a ... NULL";
                    // the >= 2 check keeps setLength from going negative.
                    if(i == columnNames.length-1 && builder.length() >= 2) {
                        builder.setLength(builder.length() - 2);
                    }
                    continue;
                }

                columnName = (String) findRow[0];
                // The type code arrives as a String; a value that does not parse throws and the
                // outer catch returns an empty string.
                columnType = Integer.parseInt((String) findRow[1]);
                // Null sizes count as 0, which the NUMERIC branch reads as no declared precision.
                length = (findRow[2] == null) ? 0 : ((Number)findRow[2]).intValue();
                precision = (findRow[3] == null) ? 0 : ((Number)findRow[3]).intValue();
                scale = (findRow[4] == null) ? 0 : ((Number)findRow[4]).intValue();
                columnDefault = (String) findRow[5];
                nullable = findRow[6];
                isBoolean = false;

                switch(columnType) {
                    case Types.VARCHAR:
                    case Types.NVARCHAR:
                        builder.append(ArrayUtils.join("\t", columnName, " VARCHAR(", String.valueOf(length),")"));
                        break;
                    case Types.NUMERIC:
                    case Types.DECIMAL:
                        // Precision 0 gives INTEGER. Precision 12 with scale 0 gives DECIMAL(12);
                        // precision 12 with scale 4 gives DECIMAL(12, 4).
                        if(precision == 0) {
                            builder.append(ArrayUtils.join("\t", columnName, " INTEGER"));
                        } else if(scale == 0) {
                            builder.append(ArrayUtils.join("\t", columnName, " DECIMAL(", String.valueOf(precision),")"));
                        } else {
                            builder.append(ArrayUtils.join("\t", columnName, " DECIMAL(", String.valueOf(precision),", ", String.valueOf(scale),")"));
                        }

                        break;
                    case Types.INTEGER:
                        builder.append(ArrayUtils.join("\t", columnName, " INTEGER"));
                        break;
                    case Types.DATE:
                    case Types.TIMESTAMP:
                        builder.append(ArrayUtils.join("\t", columnName, " TIMESTAMP"));
                        break;
                    case Types.BOOLEAN:
                    case Types.BIT:
                    // CHAR is grouped with BOOLEAN and BIT, so character columns are declared
                    // BOOLEAN and their defaults take the true/false path.
                    case Types.CHAR:
                        isBoolean = true;
                        builder.append(ArrayUtils.join("\t", columnName, " BOOLEAN"));
                        break;
                    default:
                        // Any other code takes the name of the first SqlType constant whose type
                        // number matches.
                        for(SqlType value : SqlType.values()) {
                            if(columnType == value.getTypeNumber()) {
                                builder.append(ArrayUtils.join("\t", columnName, " ", value.name()));
                                break;
                            }
                        }
                }

                if(columnDefault != null && !columnDefault.isEmpty()) {
                    if(isBoolean) {
                        String[] trueValues = { "TRUE", "Y", "1" };
                        // TRUE, Y or 1 give DEFAULT TRUE; any other non-empty default, such as N,
                        // gives DEFAULT FALSE. Non-boolean defaults are copied as stored, with no
                        // quotes added.
                        if(ArrayUtils.contains(trueValues, columnDefault)) {
                            builder.append(" DEFAULT TRUE");
                        } else {
                            builder.append(" DEFAULT FALSE");
                        }
                    } else {
                        builder.append(" DEFAULT ").append(columnDefault);
                    }
                }

                // Only the exact string YES gives NULL; a null or other value gives NOT NULL.
                if("YES".equals(nullable)) {
                    builder.append(" NULL");
                } else {
                    builder.append(" NOT NULL");
                }

                if(i < columnNames.length-1) {
                    builder.append(",\n");
                }
            }

            // The constraint text follows the last column definition directly, with no separator
            // added here.
            builder.append(generateConstraints(tableName, columnNames));

        } catch(Exception e) {
            // Any failure gives an empty string rather than a half-built statement.
            e.printStackTrace();
            return "";
        }

        if(exportOption.isIfExists()) {
            return String.format(QUERY_TABLE_CREATE_IF_NOT_EXISTS, tableName, builder.toString());
        } else {
            return String.format("CREATE TABLE %s\n(\n%s\n);\n\n", tableName, builder.toString());
        }
    }

    @Override
    public String convertValue(Object value, int type) {
        String convertedValue = null;

        switch(type) {
            case Types.BOOLEAN:
            case Types.BIT:
            case Types.CHAR:
                // Text equal to true in any case, Y or 1 gives TRUE, and other text gives FALSE.
                // The value must not be null.
                boolean bool = Boolean.parseBoolean(value.toString()) || ArrayUtils.contains(new String[] { "Y", "1" }, value.toString());
                if(bool) {
                    convertedValue =  "TRUE";
                } else {
                    convertedValue = "FALSE";
                }
                break;
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
                // An empty string marks a missing number and becomes NULL; other values go out
                // unquoted through toString.
                convertedValue = "".equals(value) ? "NULL" : value.toString();
                break;
            case Types.DATE:
            case Types.TIMESTAMP:
                // Non-empty values must be TimeStamp instances or the cast throws. An empty string
                // and DEFAULT_DATE both become NULL, and other values are quoted with seconds
                // precision.
                TimeStamp timestamp = "".equals(value) ? TimeStamp.DEFAULT_DATE : (TimeStamp) value;
                if(TimeStamp.DEFAULT_DATE.equals(timestamp)) {
                    convertedValue = "NULL";
                } else {
                    convertedValue = String.format("'%s'", timestamp.toString("yyyy-MM-dd HH:mm:ss"));
                }
                break;
            // Text goes through changeCharacterEntity and is then wrapped in single quotes.
            case Types.VARCHAR:
            case Types.NVARCHAR:
                // Types not listed leave the result null.
                convertedValue = "'" + changeCharacterEntity(value.toString()) + "'";
                break;
            default:
        }

        // Type codes without a case, such as Types.BLOB, return null.
        return convertedValue;
    }
}
