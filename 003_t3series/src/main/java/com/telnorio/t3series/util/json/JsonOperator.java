/*
 * Wraps one Jackson ObjectMapper that turns objects into JSON text and back, and rethrows any
 * failure as SerializationException. The constructor asks the overridable getJsonSerializers and
 * getJsonDeserializers for per-class handlers and adds them all to one module before registering
 * it, so handlers must be chosen at construction time. The base hooks return empty lists, so a
 * plain instance uses Jackson's default mapping. A subclass override runs from this constructor,
 * before the subclass's own field initializers and constructor body.
 */
package com.telnorio.t3series.util.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.Collections;
import java.util.List;

public class JsonOperator {
	
	private final ObjectMapper mapper;
	
	public JsonOperator() {
		this.mapper = new ObjectMapper();
		
		SimpleModule module = new SimpleModule("Module");
		
		// Each holder pairs a class with its handler; raw types are used because the wildcard
		// holders cannot supply a matching generic type to addSerializer.
		List<JsonSerializerHolder<?>> serializer = this.getJsonSerializers();
		for (JsonSerializerHolder<?> serializerInformation : serializer) {
			Class key = serializerInformation.getClazz();
			JsonSerializer jsonSerializer = serializerInformation.getJsonSerializer();
			module.addSerializer(key, jsonSerializer);
		}
		
		
		List<JsonDeserializerHolder<?>> deserializer = this.getJsonDeserializers();
		for (JsonDeserializerHolder<?> deserializerInformation : deserializer) {
			Class key = deserializerInformation.getClazz();
			JsonDeserializer jsonDeserializer = deserializerInformation.getJsonDeserializer();
			module.addDeserializer(key, jsonDeserializer);
		}
		
		// Registered only after both loops, so the module carries every handler when the mapper
		// first uses it.
		mapper.registerModule(module);
	}
	
	public String serialize(Object message) throws SerializationException {
		try {
			return this.mapper.writeValueAsString(message);
		} catch (Exception e) {
			throw new SerializationException(e);
		}
	}
	
	public Object deserialize(String json) throws SerializationException {
		try {
			// With an Object target, Jackson builds its untyped forms: JSON objects become
			// LinkedHashMap in key order, arrays become ArrayList, and the literal null gives
			// null.
			return this.mapper.readValue(json, new TypeReference<Object>() {});
		} catch (Exception e) {
			throw new SerializationException(e);
		}
	}

	/**
	 * Constructor hook; override to return the per-class serializers to register.
	 */
	public List<JsonSerializerHolder<?>> getJsonSerializers() {
		return Collections.emptyList();
	}
	
	public List<JsonDeserializerHolder<?>> getJsonDeserializers() {
		return Collections.emptyList();
	}	
}
