package com.telnorio.t3series.fp.util.converter;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * A null value is written and read as an empty string.
 */
@Converter
public class NullStringConverter implements AttributeConverter<String, String> {

	@Override
	public String convertToDatabaseColumn(String attribute) {
		return attribute == null ? "" : attribute;
	}

	@Override
	public String convertToEntityAttribute(String dbData) {
		return dbData == null ? "" : dbData;
	}

}
