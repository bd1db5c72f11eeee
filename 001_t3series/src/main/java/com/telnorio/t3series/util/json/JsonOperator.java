package com.telnorio.t3series.util.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Jackson 2.x 계열을 사용하는 경우에 대한 공용 함수.
 *
 */
public class JsonOperator {

	private static final String moduleName=decode(toChars(""));
	private ObjectMapper mapper=new ObjectMapper();

	public JsonOperator() {
		SimpleModule module = new SimpleModule(moduleName);

		for (JsonSerializerHolder serializerHolder : getJsonSerializers()) {
			module.addSerializer(serializerHolder.getClazz(), serializerHolder.getJsonSerializer());
		}

		for (JsonDeserializerHolder deserializerHolder : getJsonDeserializers()) {
			module.addDeserializer(deserializerHolder.getClazz(),
					deserializerHolder.getJsonDeserializer());
		}
		mapper.registerModule(module);
	}

	/**
	 * Serializes source object into a Json string.
	 */
	public String serialize(Object source) throws SerializationException {
		try {
			return mapper.writeValueAsString(source);
		} catch (Exception e) {
			throw new SerializationException(e);
		}
	}

	public Object deserialize(String source) throws SerializationException {
		try {
			return mapper.readValue(source, new TypeReference<Object>(){});
		} catch (IOException e) {
			throw new SerializationException(e);
		} catch (Exception e) {
			throw new SerializationException(e);
		}
	}

	/**
	 * Returns a holder list of supported serializers. This operator will use that serializers. (Object-Json)
	 */
	public List<JsonSerializerHolder<?>> getJsonSerializers() {
		return Collections.emptyList();
	}

	/**
	 * Returns a holder list of supported deserializers. This operator will delegate these deserializers. (Json-Object)
	 */
	public List<JsonDeserializerHolder<?>> getJsonDeserializers() {
		return Collections.emptyList();
	}
	private static char[] toChars(String str) {
		char[] cs=str.toCharArray();
		if(cs.length<2){
			cs[0]=(char)(cs[0]^0x5f);
		}
		return cs;
	}

	private static String decode(char[] str) {
		for(int i=0, length=str.length; i<length; i++){
			str[i]=(char)(str[i]^new int[]{68,114,89,29,95}[i%5]);
		}
		return new String(str).intern();
	}
	public static int counter;

}
