package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.CollectionUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.DbUtils;

/**
 * Reads metadata through JDBC DatabaseMetaData and caches it per instance by table name.
 */
public abstract class AbstractInformationSchema implements InformationSchema
{
	final JdbcDataHandler dataHandler;
	String catalogName;
	String schemaName;
	private String[] tableNames;
	Map<String, List<Object[]>> columnInfoMap = new HashMap<>();
	Map<String, List<Object[]>> constraintInfoMap = new HashMap<>();
	
	AbstractInformationSchema(JdbcDataHandler dataHandler)
	{
		this.dataHandler = dataHandler;
	}
	
	@Override
	public String getCatalogName()
	{
		if (catalogName == null)
		{
			// If setSchemaInfo leaves the value null, every call runs it again.
			setSchemaInfo();
		}
		return catalogName;
	}
	
	@Override
	public String getSchemaName()
	{
		if (schemaName == null)
		{
			setSchemaInfo();
		}
		return schemaName;
	}
	
	@Override
	public String[] getTableNames()
	{
		if (tableNames == null)
		{
			// Set before the query; a failed lookup is not kept, so the next call queries again.
			// A null type filter returns every table type.
			tableNames = new String[0];
			String catalog = getCatalogName();
			String schema = getSchemaName();
			Connection conn = null;
			ResultSet rs = null;
			try
			{
				conn = dataHandler.getConnection();
				rs = conn.getMetaData().getTables(catalog, schema, "%", null);
				while (rs.next())
				{
					tableNames = ArrayUtils.appendOf(tableNames, rs.getString(3));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				tableNames = null;
				return new String[0];
			}
			finally
			{
				DbUtils.closeQuietly(rs);
				DbUtils.closeQuietly(conn);
			}
		}
		
		return tableNames;
	}
	
	@Override
	public int[] getColumnTypes(String tableName, final String... columnNames)
	{
		int[] columnTypes = new int[0];
		
		List<Object[]> columnInfo = getColumnInfo(tableName, columnNames);
		if (columnInfo == null)
		{
			return columnTypes;
		}
		
		// Sorts a copy into the order of columnNames, so the cached list keeps its order.
		columnInfo = new ArrayList<>(columnInfo);
		columnInfo.sort((row1, row2) ->
		{
			int index1 = ArrayUtils.indexOf(columnNames, row1[0]);
			int index2 = ArrayUtils.indexOf(columnNames, row2[0]);
			return Integer.compare(index1, index2);
		});
		for (Object[] row : columnInfo)
		{
			if (columnNames.length > 0 && !ArrayUtils.contains(columnNames, row[0]))
			{
				continue;
			}
			// DATA_TYPE arrives as a string and is parsed to its java.sql.Types code.
			columnTypes = ArrayUtils.appendOf(columnTypes, Integer.parseInt((String) row[1]));
		}
		
		return columnTypes;
	}
	
	@Override
	public List<Object[]> getColumnInfo(String tableName, String... columnNames)
	{
		// The cache holds every column of the table; the columnNames filter applies to the
		// returned list.
		if (!columnInfoMap.containsKey(tableName))
		{
			String catalog = getCatalogName();
			String schema = getSchemaName();
			Connection conn = null;
			ResultSet rs = null;
			try
			{
				List<Object[]> columnInfo = new ArrayList<>();
				conn = dataHandler.getConnection();
				rs = conn.getMetaData().getColumns(catalog, schema, tableName, "%");
				while (rs.next())
				{
					// Slot order differs from the ResultSet order: [name, type, octetLength, size,
					// decimalDigits, default, nullable, ordinal].
					Object[] row = new Object[8];
					row[0] = rs.getString(4);	// COLUMN_NAME
					row[1] = rs.getString(5);	// DATA_TYPE
					row[3] = rs.getInt(7);	// COLUMN_SIZE
					row[4] = rs.getInt(9);	// DECIMAL_DIGITS
					row[5] = rs.getString(13);	// COLUMN_DEF
					row[2] = rs.getInt(16);	// CHAR_OCTET_LENGTH
					row[7] = rs.getInt(17);	// ORDINAL_POSITION
					row[6] = rs.getString(18);	// IS_NULLABLE
					
					if (row[5] != null)
					{
						String columnDefault = row[5].toString().trim();
						// Strips every parenthesis: "((1))" becomes "1".
						columnDefault = columnDefault.replaceAll("[(]", "");
						row[5] = columnDefault.replaceAll("[)]", "");
					}
					columnInfo.add(row);
				}
				
				// Column ID로 정렬
				CollectionUtils.orderBy(columnInfo, 7);
				
				columnInfoMap.put(tableName, columnInfo);
			}
			catch (Exception e)
			{
				// Nothing is cached on failure, so the method returns null and the next call
				// queries again.
				e.printStackTrace();
			}
			finally
			{
				DbUtils.closeQuietly(rs);
				DbUtils.closeQuietly(conn);
			}
		}
		
		List<Object[]> columnInfo = columnInfoMap.get(tableName);
		if (columnInfo == null || columnNames.length == 0)
		{
			return columnInfo;
		}
		List<Object[]> filtered = new ArrayList<>();
		for (Object[] row : columnInfo)
		{
			if (ArrayUtils.contains(columnNames, row[0]))
			{
				filtered.add(row);
			}
		}
		return filtered;
	}
	
	@Override
	public List<Object[]> getConstraintInfo(String tableName, String... columnNames)
	{
		String cacheKey = columnNames.length == 0 ? tableName : tableName + "\u0000" + String.join("\u0000", columnNames);
		if (!constraintInfoMap.containsKey(cacheKey))
		{
			String catalog = getCatalogName();
			String schema = getSchemaName();
			List<Object[]> constraintInfo = new ArrayList<>();
			
			Connection conn = null;
			ResultSet rs = null;
			try
			{
				conn = dataHandler.getConnection();
				List<Object[]> data = new ArrayList<>();
				rs = conn.getMetaData().getPrimaryKeys(catalog, schema, tableName);
				while (rs.next())
				{
					Object[] row = new Object[3];	// CONSTRAINT_NAME, COLUMN_NAME, KEY_SEQ
					row[1] = rs.getString(4);	// COLUMN_NAME
					row[2] = rs.getInt(5);	// KEY_SEQ
					row[0] = rs.getString(6);	// CONSTRAINT_NAME
					
					if (columnNames.length == 0 || ArrayUtils.contains(columnNames, row[1]))
					{
						data.add(row);
					}
				}
				// Closed here before rs is reused; the finally block only closes the last result
				// set.
				rs.close();
				
				if (!data.isEmpty())
				{
					// KEY_SEQ로 정렬
					CollectionUtils.orderBy(data, 2);
					
					// All primary key columns merge into one row, joined in KEY_SEQ order, e.g.
					// "A, B".
					Object[] primaryKeyInfo = new Object[6];	// CONSTRAINT_NAME, CONSTRAINT_TYPE, COLUMN_NAME, R_TABLENAME, R_COLUMN_NAMES, CHECK_CONDITION
					
					for (Object[] row : data)
					{
						if (primaryKeyInfo[0] == null)
						{
							primaryKeyInfo[0] = row[0];
							primaryKeyInfo[1] = "P";
							primaryKeyInfo[2] = row[1];
							primaryKeyInfo[3] = "";
							primaryKeyInfo[4] = "";
							primaryKeyInfo[5] = "";
						}
						else
						{
							primaryKeyInfo[2] = primaryKeyInfo[2] + ", " + row[1];
						}
					}
					
					constraintInfo.add(primaryKeyInfo);
				}
				
				data.clear();
				rs = conn.getMetaData().getImportedKeys(catalog, schema, tableName);
				while (rs.next())
				{
					Object[] row = new Object[5];	// CONSTRAINT_NAME, COLUMN_NAME, R_TABLENAME, R_COLUMN_NAME, KEY_SEQ
					row[2] = rs.getString(3);	// R_TABLENAME
					row[3] = rs.getString(4);	// R_COLUMN_NAME
					row[1] = rs.getString(8);	// COLUMN_NAME
					row[4] = rs.getInt(9);	// KEY_SEQ
					row[0] = rs.getString(12);	// CONSTRAINT_NAME
					
					if (columnNames.length == 0 || ArrayUtils.contains(columnNames, row[1]))
					{
						data.add(row);
					}
				}
				rs.close();
				
				if (!data.isEmpty())
				{
					// CONSTRAINT_NAME, KEY_SEQ로 정렬
					CollectionUtils.orderBy(data, new int[] {0, 4});
					
					Object[] foreignKeyInfo = null;	// CONSTRAINT_NAME, CONSTRAINT_TYPE, COLUMN_NAME, R_TABLENAME, R_COLUMN_NAMES, CHECK_CONDITION
					
					for (Object[] row : data)
					{
						// Merging works only on adjacent rows, which the sort by name and KEY_SEQ
						// ensures. FK1 with A→X and B→Y gives "A, B" referencing "X, Y".
						if (foreignKeyInfo != null && foreignKeyInfo[0].equals(row[0]))
						{
							foreignKeyInfo[2] = foreignKeyInfo[2] + ", " + row[1];
							foreignKeyInfo[4] = foreignKeyInfo[4] + ", " + row[3];
						}
						else
						{
							foreignKeyInfo = new Object[6];	// CONSTRAINT_NAME, CONSTRAINT_TYPE, COLUMN_NAME, R_TABLENAME, R_COLUMN_NAMES, CHECK_CONDITION
							
							foreignKeyInfo[0] = row[0];
							foreignKeyInfo[1] = "R";
							foreignKeyInfo[2] = row[1];
							foreignKeyInfo[3] = row[2];
							foreignKeyInfo[4] = row[3];
							foreignKeyInfo[5] = "";
							
							constraintInfo.add(foreignKeyInfo);
						}
					}
				}
				
				data.clear();
			}
			catch (Exception e)
			{
				constraintInfo.clear();
				e.printStackTrace();
			}
			finally
			{
				DbUtils.closeQuietly(rs);
				DbUtils.closeQuietly(conn);
				
				// Only non-empty results are cached; a table without constraints is queried again
				// on each call and returns null.
				if (!constraintInfo.isEmpty())
				{
					constraintInfoMap.put(cacheKey, constraintInfo);
				}
			}
		}
		
		return constraintInfoMap.get(cacheKey);
	}
}
