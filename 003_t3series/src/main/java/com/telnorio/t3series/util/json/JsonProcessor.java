/*
 * Extends JsonOperator to convert table rows between Object arrays and JSON, labelling values with
 * a schema of table and column names. The schema is read from config/.information_schema under
 * user.home when that file exists; otherwise an empty schema answers every lookup with nothing,
 * and rows travel as plain arrays. Each table and column name is folded to lower or upper case,
 * per the user.data.lowercase property, before it is looked up. serializeData writes each row as a
 * name-to-value object; deserializeData places values back by the schema's column order and
 * rebuilds TIMESTAMP columns from the epoch-millisecond numbers the registered TimeStamp
 * serializer writes.
 */
package com.telnorio.t3series.util.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.telnorio.t3series.data.SqlType;
import com.telnorio.t3series.data.schema.OracleDDLSchema;
import com.telnorio.t3series.data.schema.StandardSchema;
import com.telnorio.t3series.util.time.TimeStamp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonProcessor extends JsonOperator {
	
	private final StandardSchema schema;
	/**
	 * Only a value equal to "true", ignoring case, keeps lower case; any other set value folds
	 * names to upper case. It defaults to "true".
	 */
	private final boolean useLowerCaseName = Boolean.parseBoolean(System.getProperty("user.data.lowercase", "true"));
	
	public JsonProcessor() {
		// Without user.home the path falls back to "../config/.information_schema".
		String path = System.getProperty("user.home", "..") + "/config/.information_schema";
		File file = new File(path);
		
		if(file.exists()) {
			schema = new OracleDDLSchema(new File(path), useLowerCaseName);
		} else {
			// With the empty schema, getColumnNames returns an empty array, so serializeData takes
			// its array branch, and getColumnType returns an empty list, so deserializeData keeps
			// raw values.
			schema = new StandardSchema() {
				
				private static final long serialVersionUID = 5700620170759515143L;

				@Override
				public String[] getTableNames() {
					return new String[0];
				}
				
				@Override
				public String[] getColumnNames(String tableName) {
					return new String[0];
				}
				
				@Override
				public List<Object[]> getColumnType(String tableName) {
					return Collections.emptyList();
				}
				
				@Override
				public List<Object[]> getColumnInfo(String tableName) {
					return Collections.emptyList();
				}
				
				@Override
				public List<Object[]> getConstraintInfo(String tableName) {
					return Collections.emptyList();
				}
			};
		}
	}
	
	@Override
	public List<JsonSerializerHolder<?>> getJsonSerializers() {
		List<JsonSerializerHolder<?>> jsonSerializers = new ArrayList<JsonSerializerHolder<?>>();
		
		// A TimeStamp becomes a bare millisecond number; deserializeData turns it back only for
		// columns typed TIMESTAMP.
		jsonSerializers.add(new JsonSerializerHolder<TimeStamp>(TimeStamp.class, new JsonSerializer<TimeStamp>() {
			@Override
			public void serialize(TimeStamp time, JsonGenerator generator, SerializerProvider serializers) throws IOException, JsonProcessingException {
				generator.writeNumber(time.getTimeInMillis());
			}
		}));
		
		return jsonSerializers;
	}
	
	@Override
	public List<JsonDeserializerHolder<?>> getJsonDeserializers() {
		return Collections.emptyList();
	}
	
	public String serializeData(String resource, Object[][] data) throws SerializationException {
		// Values are paired with header names by index: header [id, name] and row [7, "a"] give
		// {id=7, name="a"}. A row shorter than the header throws ArrayIndexOutOfBoundsException,
		// and values past the header's length are dropped.
		final String[] header = schema.getColumnNames(useLowerCaseName ? resource.toLowerCase() : resource.toUpperCase());
		
		if(header != null && header.length != 0) {
			List<Map<String, Object>> array = new ArrayList<Map<String, Object>>();
			
			for(Object[] row : data) {
				// A HashMap keeps no header order, so the JSON keys appear in hash order.
				Map<String, Object> object = new HashMap<String, Object>();
				
				for(int i = 0; i < header.length; i++) {
					object.put(header[i], row[i]);
				}
				
				array.add(object);
			}
			
			return serialize(array);
		} else {		
			// With no known columns the rows are written as an array of arrays.
			return serialize(data);
		}
	}
	
	/**
	 * Same mapping as the array overload, for a list of rows.
	 */
	public String serializeData(String resource, List<Object[]> data) throws SerializationException {
		final String[] header = schema.getColumnNames(useLowerCaseName ? resource.toLowerCase() : resource.toUpperCase());
		
		if(header != null && header.length != 0) {
			List<Map<String, Object>> array = new ArrayList<Map<String, Object>>();
			
			for(Object[] row : data) {
				Map<String, Object> object = new HashMap<String, Object>();
				
				for(int i = 0; i < header.length; i++) {
					object.put(header[i], row[i]);
				}
				
				array.add(object);
			}
			
			return serialize(array);
		} else {
			return serialize(data);
		}
	}
	
	public List<Object[]> deserializeData(String resource, String json) throws SerializationException {
		// The JSON must be an array of objects, an array of arrays when there are no column types,
		// or null. Other shapes raise ClassCastException, not SerializationException.
		List<Map<String, Object>> array = (List<Map<String, Object>>) deserialize(json);
		
		// JSON null or an empty array both yield an empty list.
		if (array != null && ! array.isEmpty()) {		
			List<Object[]> newData = new ArrayList<Object[]>();
			
			// Each entry is a pair: [0] the column name compared with the folded key, [1] an
			// Integer SQL type number.
			List<Object[]> columnNames = schema.getColumnType(useLowerCaseName ? resource.toLowerCase() : resource.toUpperCase());
			
			if (columnNames != null && ! columnNames.isEmpty()) {		
				int[] columnIndexes = null;
				int[] columnTypes = null;
				
				for(Map<String, Object> object : array) {
					// The key-to-column tables are built from the first object only; values are
					// then matched by position, so every later object must list the same keys in
					// the same order. Example: keys [name, id] against schema columns [id, name]
					// give columnIndexes [1, 0].
					if(columnIndexes == null) {
						String[] objectNames = object.keySet().toArray(new String[0]);
						columnIndexes = new int[objectNames.length];
						// -1 marks a key with no schema column; its value is skipped.
						Arrays.fill(columnIndexes, -1);
						columnTypes = new int[objectNames.length];
						
						for(int i = 0; i < objectNames.length; i++) {
							for(int j = 0; j < columnNames.size(); j++) {
								String objectName = useLowerCaseName ? objectNames[i].toLowerCase() : objectNames[i].toUpperCase(); 
								
								if(objectName.equals(columnNames.get(j)[0])) {
									columnIndexes[i] = j;
									columnTypes[i] = (Integer) columnNames.get(j)[1];
									break;
								}
							}
						}
					}
					
					// Rows are sized to the schema's column count, so columns missing from the
					// JSON stay null.
					Object[] newRow = new Object[columnNames.size()];
					
					int i = 0;
					for(Object value : object.values()) {
						if(columnIndexes[i] < 0) {
							i++;
							continue;
						}
						// A TIMESTAMP value must be a JSON number; other types throw
						// ClassCastException from the cast.
						if(value != null && columnTypes[i] == SqlType.TIMESTAMP.getTypeNumber()) {
							newRow[columnIndexes[i++]] = new TimeStamp(((Number)value).longValue());
						} else {
							newRow[columnIndexes[i++]] = value;
						}
					}
				
					newData.add(newRow);
				}
				
				return newData;
			} else {
				// With no column types, the values keep each object's own key order. A row that
				// serializeData wrote as an array is read as one.
				for(Object object : (List<?>) array) {
					newData.add(object instanceof List ? ((List<?>) object).toArray() : ((Map<?, ?>) object).values().toArray());
				}
				
				return newData;
			}
		}
		
		// Reached for null or empty input in either branch.
		return Collections.emptyList();
	}
	
	public String[] getTableNames() {
		return schema.getTableNames();	
	}
	
	public String[] getColumnNames(String tableName) {
		// Same case folding as serializeData, so callers may pass names in any case.
		return schema.getColumnNames(useLowerCaseName ? tableName.toLowerCase() : tableName.toUpperCase());	
	}
	
	public List<Object[]> getColumnType(String tableName) {
		return schema.getColumnType(useLowerCaseName ? tableName.toLowerCase() : tableName.toUpperCase());	
	}
	
	/**
	 * Returns the schema's column information, not the type pairs from getColumnType.
	 */
	public List<Object[]> getTableDescription(String resource) {
		return schema.getColumnInfo(useLowerCaseName ? resource.toLowerCase() : resource.toUpperCase());	
	}
}
