/*
 * Builds MSSQL script text for one table: a guarded or plain DROP, a CREATE from source column
 * metadata, INSERT blocks and single-value literals. Each statement ends with a GO line, so the
 * script runs as separate batches. generateCreateStatement maps JDBC type codes to MSSQL types,
 * wraps defaults in parentheses and appends the inherited constraint text. Only the drop consults
 * exportOption.
 */
package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.DataHandler;
import com.telnorio.t3series.data.SqlType;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.time.TimeStamp;

import java.sql.Types;
import java.util.List;

/**
 * MSSQL 데이터베이스에 특화된 {@code DataExporter} 구현체입니다.
 * <p>
 * {@code DataExporter}을(를) 구현하고 있으며, 또한 MSSQL 데이터베이스에서 관련 구문 생성 및 타입 관련 전용 처리를 수행하는 클래스입니다
 */
public final class MSSQLDataExporter extends AbstractDataExporter {

	/**
	 * The table name fills both slots: the OBJECT_ID check against user tables (type U) and the
	 * DROP itself.
	 */
	private static final String QUERY_TABLE_DROP_IF_EXISTS = "IF OBJECT_ID('%s', 'U') IS NOT NULL\n\tDROP TABLE %s;\nGO\n\n";
	private static final String QUERY_TABLE_DROP_LOCAL = "DROP TABLE %s;\nGO\n\n";
    private static final String QUERY_TABLE_CREATE_LOCAL = "CREATE TABLE %s\n(\n%s\n);\nGO\n\n";
    /**
     * Appended after each non-empty block of INSERT statements to close that batch.
     */
    private static final String QUERY_DATA_TRANSACTION = "GO\n\n";
	
	public MSSQLDataExporter(DataHandler sourceDataHandler) {
		super(sourceDataHandler);
	}

	@Override
	public String generateDropStatement(String tableName) {
		if(exportOption.isIfExists()) {
			return String.format(QUERY_TABLE_DROP_IF_EXISTS, tableName, tableName);
		} else {
			return String.format(QUERY_TABLE_DROP_LOCAL, tableName);
		}
	}
	
	@Override
	public String generateCreateStatement(String tableName, String[] columnNames) {
		StringBuilder builder = new StringBuilder();

		try {
			List<Object[]> columnInfo = sourceSchemaInfo.getColumnInfo(tableName, columnNames);
			// Empty metadata returns an empty string with no CREATE wrapper.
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
					// The search matches exact names, so output follows the order of columnNames;
					// a requested column with no row is logged and skipped.
					if(columnNames[i].equals(row[0])) {
						findRow = row;
						break;
					}
				}
				if(findRow == null) {
					logger.error("Column not found - {}.{}", tableName, columnNames[i]);
					continue;
				}
				
				// The comma goes before a column only when something is already written, so
				// skipped columns never leave a stray separator. Example: a missing, b and c found
				// gives "b ...,\nc ...".
				if(builder.length() > 0) {
					builder.append(",\n");
				}
				
				columnName = (String) findRow[0];
				columnType = Integer.parseInt((String) findRow[1]);
				length = (findRow[2] == null) ? 0 : ((Number)findRow[2]).intValue();
				precision = (findRow[3] == null) ? 0 : ((Number)findRow[3]).intValue();
				scale = (findRow[4] == null) ? 0 : ((Number)findRow[4]).intValue();
				columnDefault = (String) findRow[5];
				nullable = findRow[6];
				isBoolean = false;
				
				switch(columnType) {
					case Types.VARCHAR:
					case Types.NVARCHAR:
						builder.append(ArrayUtils.join("\t", columnName, " varchar(", String.valueOf(length),")"));
						break;
					case Types.NUMERIC:
					case Types.DECIMAL:
						// Precision 0 gives integer. Precision 8 with scale 0 gives numeric(8);
						// precision 8 with scale 3 gives numeric(8, 3).
						if(precision == 0) {
							builder.append(ArrayUtils.join("\t", columnName, " integer"));
						} else if(scale == 0) {
							builder.append(ArrayUtils.join("\t", columnName, " numeric(", String.valueOf(precision),")"));
						} else {
							builder.append(ArrayUtils.join("\t", columnName, " numeric(", String.valueOf(precision),", ", String.valueOf(scale),")"));
						}
						
						break;
					case Types.INTEGER:
						builder.append(ArrayUtils.join("\t", columnName, " integer"));
						break;
					case Types.DATE:
					case Types.TIMESTAMP:
						builder.append(ArrayUtils.join("\t", columnName, " datetime"));
						break;
					case Types.BOOLEAN:
					case Types.BIT:
					// CHAR columns are declared bit, together with BOOLEAN and BIT.
					case Types.CHAR:
						isBoolean = true;
						builder.append(ArrayUtils.join("\t", columnName, " bit"));
						break;
					default:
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
						// Boolean defaults become (1) for TRUE, Y or 1, and (0) for anything else.
						// Other defaults are wrapped as stored, so a stored getdate() gives
						// DEFAULT (getdate()).
						if(ArrayUtils.contains(trueValues, columnDefault)) {
							builder.append(" DEFAULT ").append("(1)");
						} else {
							builder.append(" DEFAULT ").append("(0)");
						}
					} else {
						builder.append(" DEFAULT ").append("(").append(columnDefault).append(")");
					}
				}
				
				// Only the exact string YES gives NULL; null or any other value gives NOT NULL.
				if("YES".equals(nullable)) {
					builder.append(" NULL");
				} else {
					builder.append(" NOT NULL");
				}
				
			}

			builder.append(generateConstraints(tableName, columnNames));
			
		} catch(Exception e) {
			// Any failure gives an empty string instead of a partial statement.
			e.printStackTrace();
			return "";
		}
		
		// The create statement always uses the plain CREATE TABLE form, whatever exportOption
		// holds.
		return String.format(QUERY_TABLE_CREATE_LOCAL, tableName, builder.toString());
    }
	
	@Override
	public String generateInsertStatements(String tableName, String[] columnNames, int[] columnTypes, List<Object[]> data, int startIdx, int endIdx) {
		// An empty result from the base class gets no GO, so no empty batch is written.
		String statements = super.generateInsertStatements(tableName, columnNames, columnTypes, data, startIdx, endIdx);
		
		if(!statements.isEmpty()) {
			return statements + QUERY_DATA_TRANSACTION;
		}
		
		return statements;
	}
    
	@Override
    public String convertValue(Object value, int type) {
    	String convertedValue = null;
    	
    	switch(type) {
	        case Types.BOOLEAN:
	        case Types.BIT:
	        case Types.CHAR:
	        	// Text equal to true in any case, Y or 1 gives 1, and other text gives 0. The value
	        	// must not be null.
	        	boolean bool = Boolean.parseBoolean(value.toString()) || ArrayUtils.contains(new String[] { "Y", "1" }, value.toString());
	            if(bool) {
	                convertedValue =  "1";
	            } else {
	            	convertedValue = "0";
	            }
	            break;
	        case Types.INTEGER:
	        case Types.NUMERIC:
	        case Types.DECIMAL:
	        case Types.DOUBLE:
	        	// An empty string stands for a missing number and becomes NULL; other values go
	        	// out unquoted through toString.
	        	convertedValue = "".equals(value) ? "NULL" : value.toString();
	            break;
	        case Types.DATE:
	        case Types.TIMESTAMP:
	        	// Non-empty values must be TimeStamp instances or the cast throws. An empty string
	        	// and DEFAULT_DATE both become NULL; other values are quoted with seconds
	        	// precision.
	        	TimeStamp timestamp = "".equals(value) ? TimeStamp.DEFAULT_DATE : (TimeStamp) value;
	            if(TimeStamp.DEFAULT_DATE.equals(timestamp)) {
	            	convertedValue = "NULL";
	            } else {
	            	convertedValue = ArrayUtils.join("'", timestamp.toString("yyyy-MM-dd HH:mm:ss"), "'");
	            }
	            break;
	        // Text goes through changeCharacterEntity and is then wrapped in single quotes.
	        case Types.VARCHAR:
	        case Types.NVARCHAR:
	        	// Types not listed leave the result null.
	        	convertedValue = ArrayUtils.join("'", changeCharacterEntity(value.toString()), "'");
	            break;
	    	default:
	    	}
    	
    	return convertedValue;
    }
}
