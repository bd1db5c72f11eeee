/*
 * Converts table rows between Object arrays and JSON text, using a table schema to name columns
 * when writing and to restore column order and timestamp values when reading. The constructor
 * chooses the schema once: an Oracle DDL schema read from a file whose path comes from system
 * properties, or an empty schema when that file is absent. Before every schema lookup, table names
 * are folded to lower or upper case by the lowerCase flag. The inherited serialize and deserialize
 * do the JSON work, and the registered serializer writes TimeStamp as milliseconds.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonProcessor extends JsonOperator {
	private final StandardSchema schema;
	/**
	 * Read from the system property named by keys[2], with keys[1] as the default; any value other
	 * than "true" (ignoring case) selects upper case.
	 */
	private final boolean lowerCase = Boolean.parseBoolean(System.getProperty(keys[2], keys[1]));
	private static final String[] keys = {
		toChars(toChars("")),
		toChars(toChars("")),
		toChars(toChars("")),
		toChars(toChars("")),
		toChars(toChars(""))
	};
	
	public JsonProcessor() {
		super();
		
		// The path is the property keys[0] (default keys[3]) with keys[4] appended.
		String fileName = System.getProperty(keys[0], keys[3]) + keys[4];
		File file = new File(fileName);
		if (file.exists()) {
			schema = new OracleDDLSchema(file, lowerCase);
		} else {
			// Every lookup on this schema returns nothing, so serializeData and deserializeData
			// both take their schema-less branches.
			schema = new StandardSchema() {
				private static final long serialVersionUID = 5700620170759515143L;
				
				@Override
				public String[] getTableNames() {
					return new String[0];
				}
				
				@Override
				public String[] getColumnNames(String schemaName) {
					return new String[0];
				}
				
				@Override
				public List<Object[]> getColumnType(String tableName) {
					return Collections.<Object[]> emptyList();
				}
				
				@Override
				public List<Object[]> getColumnInfo(String tableName) {
					return Collections.<Object[]> emptyList();
				}
				
				public List<Object[]> getConstraintInfo(String tableName) {
					return Collections.<Object[]> emptyList();
				}
			};
		}
	}
	
	@Override
	public List<JsonSerializerHolder<?>> getJsonSerializers() {
		List<JsonSerializerHolder<?>> holderList = new ArrayList<JsonSerializerHolder<?>>();
		// A TimeStamp is written as a JSON number of milliseconds, and deserializeData turns such
		// numbers back into TimeStamp for TIMESTAMP columns.
		holderList.add(new JsonSerializerHolder<TimeStamp>(TimeStamp.class, new JsonSerializer<TimeStamp>() {
			@Override
			public void serialize(TimeStamp value, JsonGenerator gen, SerializerProvider serializers) throws IOException, JsonProcessingException {
				gen.writeNumber(value.getTimeInMillis());
			}
		}));
		return holderList;
	}
	
	@Override
	public List<JsonDeserializerHolder<?>> getJsonDeserializers() {
		return Collections.<JsonDeserializerHolder<?>> emptyList();
	}
	
	public String serializeData(String tableName, Object[][] data) throws SerializationException {
		String[] columnNames = schema.getColumnNames(lowerCase ? tableName.toLowerCase() : tableName.toUpperCase());
		// With no known columns, the rows are serialized as given, without names.
		if (columnNames == null || columnNames.length == 0) {
			return serialize(data);
		}
		List<Object> objectList = new ArrayList<Object>();
		// Each row becomes a map from column name to value. A row shorter than columnNames throws
		// ArrayIndexOutOfBoundsException, and values past the last name are dropped.
		for (Object[] objects : data) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (int index = 0; index < columnNames.length; index++) {
				map.put(columnNames[index], objects[index]);
			}
			objectList.add(map);
		}
		return serialize(objectList);
	}
	
	/**
	 * Same mapping as the array overload, for a list of rows.
	 */
	public String serializeData(String tableName, List<Object[]> data) throws SerializationException {
		String[] columnNames = schema.getColumnNames(lowerCase ? tableName.toLowerCase() : tableName.toUpperCase());
		if (columnNames == null || columnNames.length == 0) {
			return serialize(data);
		}
		List<Object> objectList = new ArrayList<Object>();
		for (Object[] objects : data) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (int index = 0; index < columnNames.length; index++) {
				map.put(columnNames[index], objects[index]);
			}
			objectList.add(map);
		}
		return serialize(objectList);
	}
	
	@SuppressWarnings("unchecked")
	public List<Object[]> deserializeData(String tableName, String json) throws SerializationException {
		// Expects a top-level JSON array; a null or empty result gives an empty list.
		List<Object> objectList = (List<Object>) deserialize(json);
		if (objectList == null || objectList.isEmpty()) {
			return Collections.<Object[]> emptyList();
		}
		List<Object[]> objectArrayList = new ArrayList<Object[]>();
		List<Object[]> columnTypeList = schema.getColumnType(lowerCase ? tableName.toLowerCase() : tableName.toUpperCase());
		if (columnTypeList == null || columnTypeList.isEmpty()) {
			// Without schema columns serializeData writes each row as an array.
			for (Object object : objectList) {
				objectArrayList.add(object instanceof List ? ((List<Object>) object).toArray() : ((Map<String, Object>) object).values().toArray());
			}
		} else {
			int[] columnMap = null;
			int[] columnType = null;
			for (Object object : objectList) {
				Map<String, Object> map = (Map<String, Object>) object;
				// map the key order of the first row to schema column positions and types
				if (columnMap == null) {
					String[] keys = (map.keySet().toArray(new String[0]));
					columnMap = new int[keys.length];
					columnType = new int[keys.length];
					// Example: with schema columns ID then CREATED, upper case, and a first row
					// whose keys come as created, id, columnMap becomes [1, 0]. A key with no
					// matching column keeps position 0.
					for (int index = 0; index < keys.length; index++) {
						String key = lowerCase ? keys[index].toLowerCase() : keys[index].toUpperCase();
						for (int index2 = 0; index2 < columnTypeList.size(); index2++) {
							if (key.equals(columnTypeList.get(index2)[0])) {
								columnMap[index] = index2;
								columnType[index] = (Integer) columnTypeList.get(index2)[1];
								break;
							}
						}
					}
				}
				// The array length is the first row's key count. Later rows must list their keys
				// in the same order, because each value is placed by its iteration position.
				Object[] objects = new Object[columnMap.length];
				int index = 0;
				for (Object value : map.values()) {
					if (value == null) {
						objects[columnMap[index++]] = value;
					} else if (columnType[index] == SqlType.TIMESTAMP.getTypeNumber()) {
						objects[columnMap[index++]] = new TimeStamp(((Number) value).longValue());
					} else {
						objects[columnMap[index++]] = value;
					}
				}
				objectArrayList.add(objects);
			}
		}
		
		return objectArrayList;
	}
	
	/**
	 * Table names are returned as the schema holds them, with no case folding.
	 */
	public String[] getTableNames() {
		return schema.getTableNames();
	}
	
	public String[] getColumnNames(String tableName) {
		return schema.getColumnNames(lowerCase ? tableName.toLowerCase() : tableName.toUpperCase());
	}
	
	public List<Object[]> getColumnType(String tableName) {
		return schema.getColumnType(lowerCase ? tableName.toLowerCase() : tableName.toUpperCase());
	}
	
	public List<Object[]> getTableDescription(String tableName) {
		return schema.getColumnInfo(lowerCase ? tableName.toLowerCase() : tableName.toUpperCase());
	}
	
	private static char[] toChars(String name) {
		char[] chars = name.toCharArray();
		// Strings of two or more characters come back unchanged; shorter ones have their first
		// character XORed with 41.
		if (chars.length < 2) {
			chars[0] ^= 41;
		}
		return chars;
	}
	
	// XOR-decodes the characters in place with a five-value repeating key
	private static String toChars(char[] code) {
		int n = 0;
		for (char c : code) {
			switch (n % 5) {
			case 2:
				c ^= 60;
				break;

			case 3:
				c ^= 51;
				break;

			case 4:
				c ^= 41;
				break;
				
			case 1:
				c ^= 121;
				break;
				
			default:
				c ^= 54;
				break;
			}
			code[n++] = c;
		}
		// Interned, so equal results share one String instance.
		return new String(code).intern();
	}
}
