/*
 * Pairs a class with the Jackson serializer for it, the element type of the list that
 * getJsonSerializers returns.
 */
package com.telnorio.t3series.util.json;

import com.fasterxml.jackson.databind.JsonSerializer;

public class JsonSerializerHolder<T> {
	private final Class<T> clazz;
	private final JsonSerializer<T> serializer;
	
	public JsonSerializerHolder(Class<T> clazz, JsonSerializer<T> serializer) {
		this.clazz = clazz;
		this.serializer = serializer;
	}
	
	public Class<T> getClazz() {
		return clazz;
	}
	
	public JsonSerializer<T> getJsonSerializer() {
		return serializer;
	}
}
