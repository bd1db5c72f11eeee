/*
 * Pairs a class with a Jackson deserializer for that type, and JsonOperator's constructor passes
 * each pair to SimpleModule.addDeserializer.
 */
package com.telnorio.t3series.util.json;

import com.fasterxml.jackson.databind.JsonDeserializer;

public class JsonDeserializerHolder<T> {

	private final Class<T> clazz;
	private final JsonDeserializer<T> deserializer;
	
	/**
	 * Both values are stored as given, without null checks, and stay fixed afterwards.
	 */
	public JsonDeserializerHolder(Class<T> clazz, JsonDeserializer<T> deserializer) {
		this.clazz=clazz;
		this.deserializer=deserializer;
	}

	public Class<T> getClazz() {
		return clazz;
	}

	public JsonDeserializer<T> getJsonDeserializer() {
		return deserializer;
	}

}
