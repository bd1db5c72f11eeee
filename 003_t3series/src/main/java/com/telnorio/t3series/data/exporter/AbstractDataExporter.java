/*
 * Writes tables from a JDBC source out to script files. exportData(option) works out the output
 * path and the table list, then exports each table through the per-table overload. That overload
 * writes a header with optional DROP and CREATE text, then INSERT statements built from a SELECT
 * over the chosen columns, written in batches. The exportOption field is set only at the start of
 * exportData(option), and the per-table methods, getTargetColumnNames and generateConstraints all
 * read it, so they need that call first. createDataExporter picks the concrete exporter from an
 * RDBMSType.
 */
package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.DataHandler;
import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.data.RDBMSType;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.time.TimeStamp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDataExporter implements DataExporter
{
	protected Logger logger = LoggerFactory.getLogger(AbstractDataExporter.class);
	/**
	 * Null until exportData(ExportOption) runs; the methods below dereference it without a check.
	 */
	ExportOption exportOption;
	JdbcDataHandler sourceDataHandler;
	InformationSchema sourceSchemaInfo;
	
	AbstractDataExporter(DataHandler sourceDataHandler)
	{
		// The handler must be a JdbcDataHandler, or this cast throws ClassCastException.
		this.sourceDataHandler = (JdbcDataHandler) sourceDataHandler;
		sourceSchemaInfo = this.sourceDataHandler.getType().createInformationSchema((JdbcDataHandler) sourceDataHandler);
	}
	
	@Override
	public int exportData(ExportOption option)
	{
		exportOption = option;
		
		int exportCnt = 0;
		String targetFilePath = checkFilePath(option.getTargetFilePath());
		String[] tableNames = getTargetTableNames(option);
		for (String tableName : tableNames)
		{
			if (option.isExportEachFile())
			{
				// In one-file-per-table mode the path becomes the previous path's directory plus
				// EXP_DATA_<table>, so each table gets its own file.
				targetFilePath = checkFilePath(targetFilePath, tableName);
			}
			
			// The append flag is false for the first table, and for every table in
			// one-file-per-table mode, so those files start empty. With tables A and B in one
			// file, A truncates the file and B appends to it.
			int tempCnt = exportData(targetFilePath, tableName, !tableName.equals(tableNames[0]) && !option.isExportEachFile());
			// A table that fails returns -1, so it is left out of the total.
			if (tempCnt > 0)
			{
				exportCnt += tempCnt;
			}
		}
		
		logger.info("{} records exported. (all tables)", exportCnt);
		
		return exportCnt;		
	}
	
	protected int exportData(String targetFilePath, String tableName, boolean fileAppend)
	{
		// Stays -1 when no columns are found, when neither schema nor data is requested, or when a
		// failure comes before any rows are written.
		int exportCnt = -1;
		String[] columnNames = getTargetColumnNames(tableName);
		if (columnNames == null)
		{
			logger.error("Could not find column names of the '{}' table.", tableName);
			return exportCnt;
		}
		
		try (FileOutputStream fos = new FileOutputStream(targetFilePath, fileAppend))
		{
			ScriptObjectType objectType = exportOption.getScriptObjectType();
			ScriptDataType dataType = exportOption.getScriptDataType();
			StringBuilder exportInfo = new StringBuilder();
			if (dataType.isSchema() || dataType.isData())
			{
				exportInfo.append(String.format("/***** Table Object: %s, Script Date: %s *****/\n\n", tableName, new TimeStamp()));
				
				if (dataType.isSchema())
				{
					if (objectType.isDrop())
					{
						String dropStatement = generateDropStatement(tableName);
						if (dropStatement.length() > 0)
						{
							exportInfo.append(dropStatement);
						}
					}
					
					if (objectType.isCreate())
					{
						String createStatement = generateCreateStatement(tableName, columnNames);
						if (createStatement.length() > 0)
						{
							exportInfo.append(createStatement);
						}
					}
				}
				
				// The header and DDL are written and flushed before the query runs, so they stay
				// in the file even if the SELECT fails.
				fos.write(exportInfo.toString().getBytes());
				fos.flush();
				exportInfo.delete(0, exportInfo.length());
				
				if (dataType.isData())
				{
					List<Object[]> data = null;
					
					try
					{
						String query = String.format("SELECT %s FROM %s", ArrayUtils.join(columnNames, ", "), tableName);
						data = sourceDataHandler.executeQuery(FETCH_SIZE, query);
					}
					catch (Exception e)
					{
						// Only the first line of a multi-line driver message is logged. An index
						// of 0 or -1 logs the whole message.
						int index = e.getMessage().indexOf('\n');
						if (index > 0)
						{
							logger.error("'{}' table >>> {}", tableName, e.getMessage().substring(0, index));
						}
						else
						{
							logger.error("'{}' table >>> {}", tableName, e.getMessage());
						}
					}
					
					if (data != null)
					{
						// The types come back in columnNames order, which matches the value
						// positions in each SELECT row.
						int[] columnTypes = sourceSchemaInfo.getColumnTypes(tableName, columnNames);
						// Write the insert statements in chunks of 500 rows
						for (int i = 0; i < data.size(); i += BATCH_SIZE)
						{
							// The last batch is clamped to the row count. If the batch size were
							// 500, 1200 rows would give the ranges 0-500, 500-1000 and 1000-1200.
							int endIdx = i + BATCH_SIZE;
							if (endIdx > data.size())
							{
								endIdx = data.size();
							}
							
							exportInfo.append(generateInsertStatements(tableName, columnNames, columnTypes, data, i, endIdx));
							fos.write(exportInfo.toString().getBytes());
							fos.flush();
							exportInfo.delete(0, exportInfo.length());
							// The first batch replaces the -1 starting value; later batches add to
							// it.
							if (exportCnt > 0)
							{
								exportCnt += endIdx - i;
							}
							else
							{
								exportCnt = endIdx - i;
							}
						}
						
						// COMMIT is appended only when there are rows and the exporter is not the
						// MSSQL one.
						if (!(this instanceof MSSQLDataExporter) && !data.isEmpty())
						{
							exportInfo.append("\n");
							exportInfo.append("COMMIT;\n\n");
						}
					}
				}
				else
				{
					// A schema-only export reports 0 rows, not -1.
					exportCnt = 0;
				}
				fos.write(exportInfo.toString().getBytes());
				fos.flush();
				exportInfo.delete(0, exportInfo.length());
			}
		}
		catch (Exception e)
		{
			// An I/O or generation error returns whatever was counted so far, which may be -1.
			logger.error(e.getMessage());
			return exportCnt;
		}
		
		if (exportCnt > 0)
		{
			logger.info("{} records exported. ('{}' table.)", exportCnt, tableName);
		}
		
		return exportCnt;		
	}
	
	@Override
	public String generateInsertStatements(String tableName, String[] columnNames, int[] columnTypes, List<Object[]> data, int startIdx, int endIdx)
	{
		int columnCnt = columnNames.length;
		StringBuilder builder = new StringBuilder();
		for (int i = startIdx; i < endIdx; ++i)
		{
			StringBuilder valuesBuilder = new StringBuilder();
			for (int j = 0; j < columnCnt; ++j)
			{
				// Each row array must hold columnCnt values in columnNames order; every cell is
				// formatted with its column's type code.
				valuesBuilder.append(convertValue(data.get(i)[j], columnTypes[j]));
				if (j < columnCnt - 1)
				{
					valuesBuilder.append(", ");
				}
			}
			// Produces one INSERT per row, each repeating the full column list.
			builder.append(String.format("INSERT INTO %s(%s)\n\tVALUES(%s);\n", tableName, ArrayUtils.join(columnNames, ", "), valuesBuilder));
		}
		return builder.toString();
	}
	
	/**
	 * A directory gets a default file name: "/out" becomes "/out/EXP_DATA_" + yyyyMMdd + ".sql",
	 * or ".xls" when the export target is EXCEL.
	 */
	private String checkFilePath(String targetFilePath)
	{
		File targetFile = new File(targetFilePath);
		// Only a path that exists as a directory is changed; any other path is returned unchanged.
		if (targetFile.isDirectory())
		{
			if (targetFilePath.charAt(targetFilePath.length() - 1) != '/')
			{
				targetFilePath += "/";
			}
			
			targetFilePath += "EXP_DATA_" + new TimeStamp().toString("yyyyMMdd");
			targetFilePath += this instanceof ExcelDataExporter ? ".xls" : ".sql";
		}
		
		return targetFilePath;
	}
	
	private String checkFilePath(String targetFilePath, String tableName)
	{
		// Keeps everything up to the last '/'. "/out/all.sql" with table EMP gives
		// "/out/EXP_DATA_EMP.sql", and a path with no '/' gives just "EXP_DATA_EMP.sql".
		String newPath = targetFilePath.substring(0, targetFilePath.lastIndexOf('/') + 1);
		newPath += "EXP_DATA_" + tableName;
		newPath += this instanceof ExcelDataExporter ? ".xls" : ".sql";
		
		return newPath;
	}
	
	String[] getTargetTableNames(final ExportOption option)
	{
		String[] tableNames = option.getTableNames();
		// A null or empty list in the option means every table the handler reports.
		if (tableNames == null || tableNames.length == 0)
		{
			tableNames = sourceDataHandler.getTableNames().toArray(new String[0]);
		}
		
		String[] targetTableNames = new String[0];
		for (String tableName : tableNames)
		{
			String upperCaseName = tableName.toUpperCase();
			// The filters are case-insensitive: "index_tmp" and "Result_x" match just as their
			// upper-case forms do.
			if (upperCaseName.startsWith("INDEX"))
			{
				continue;
			}
			
			if (!option.isAllowedResultTable() && upperCaseName.startsWith("RESULT_"))
			{
				continue;
			}
			
			targetTableNames = ArrayUtils.appendOf(targetTableNames, tableName);
		}
		
		// Order follows the option's ordinal numbers; Arrays.sort on objects is stable, so tables
		// with equal ordinals keep their order.
		Arrays.sort(targetTableNames, (tableName1, tableName2) ->
		{
			int ordinalNumber1 = option.getTableOrdinalNumber(tableName1);
			int ordinalNumber2 = option.getTableOrdinalNumber(tableName2);
			return Integer.compare(ordinalNumber1, ordinalNumber2);
		});
		
		return targetTableNames;
	}
	
	String[] getTargetColumnNames(String tableName)
	{
		// Columns set in the option are used as they are, without checking them against the table.
		String[] columnNames = exportOption.getColumnNames(tableName);
		if (columnNames != null)
		{
			return columnNames;
		}
		
		List<Object[]> columnInfos = null;
		try
		{
			// WHERE 1 = 0 returns no rows but still yields column metadata, and the first slot of
			// each entry is the name. A failure leaves null, which the caller logs as missing
			// columns.
			columnInfos = sourceDataHandler.getColumnInfos(String.format("SELECT * FROM %s WHERE 1 = 0", tableName));
		}
		catch (DataHandlerException e)
		{
		}
		
		if (columnInfos != null)
		{
			columnNames = new String[columnInfos.size()];
			for (int i = 0, j = columnInfos.size(); i < j; ++i)
			{
				Object[] columnInfo = columnInfos.get(i);
				columnNames[i] = (String) columnInfo[0];
			}
		}
		
		return columnNames;
	}
	
	String generateConstraints(String tableName, String[] columnNames)
	{
		List<Object[]> constraintInfo = sourceSchemaInfo.getConstraintInfo(tableName, columnNames);
		if (constraintInfo == null)
		{
			return "";
		}
		
		StringBuilder constraintBuilder = new StringBuilder();
		for (Object[] row : constraintInfo)
		{
			// Row slots are name, type code, columns, referenced table, referenced columns and
			// check condition. Each emitted constraint starts with ",\n\t" so it can follow a
			// preceding item in a comma-separated list.
			switch (row[1].toString())
			{			
				case "P":
					if (exportOption.isPrimaryKey())
					{
						constraintBuilder.append(",\n\t");
						constraintBuilder.append(String.format("CONSTRAINT %s PRIMARY KEY(%s)", row[0], row[2]));
					}
					break;
				case "R":
					if (exportOption.isForeignKey())
					{
						constraintBuilder.append(",\n\t");
						constraintBuilder.append(String.format("CONSTRAINT %s FOREIGN KEY(%s) REFERENCES %s(%s)", row[0], row[2], row[3], row[4]));
					}
					break;
				case "U":
					if (exportOption.isUniqueConstraint())
					{
						constraintBuilder.append(",\n\t");
						constraintBuilder.append(String.format("CONSTRAINT %s UNIQUE (%s)", row[0], row[2]));
					}
					break;
				case "C":
					if (exportOption.isCheckConstraint())
					{
						constraintBuilder.append(",\n\t");
						constraintBuilder.append(String.format("CONSTRAINT %s CHECK (%s)", row[0], row[5]));
					}
					break;
				default:
					break;
			}
		}
		
		return constraintBuilder.toString();
	}
	
	String changeCharacterEntity(String value)
	{
		// Every single quote becomes an XML entity, so "O'Neil" becomes "O&apos;Neil".
		return value.replaceAll("'", "&apos;");
	}
	
	/**
	 * 대상 데이터 타입 정보로 Export 하는 데이터 생성기를 생성한다.
	 * @param targetExportType 대상 데이터 타입 정보
	 * @param sourceHandler 소스 데이터 Handler
	 */
	public static DataExporter createDataExporter(RDBMSType targetExportType, DataHandler sourceHandler)
	{
		// Each target has two enum constants that map to the same exporter; any other value throws
		// IllegalArgumentException.
		switch (targetExportType)
		{
			case H2:
			case H2_2:
				return new H2DataExporter(sourceHandler);
			case ORACLE:
			case ORACLE_2:
				return new OracleDataExporter(sourceHandler);
			case MSSQL:
			case MSSQL_2:
				return new MSSQLDataExporter(sourceHandler);
			case MYSQL:
			case MYSQL_2:
				return new MYSQLDataExporter(sourceHandler);
			case EXCEL:
			case EXCEL_2:
				return new ExcelDataExporter(sourceHandler);
			default:
				throw new IllegalArgumentException("Invalid type.");
		}
	}
}
