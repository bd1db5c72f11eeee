package com.telnorio.t3series.util.converter;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores a Boolean as "Y" or "N". Null stays null both ways, and any text other than "Y" reads as
 * false.
 */
@Converter
public class BooleanToYNConverter implements AttributeConverter<Boolean, String> {

	@Override
	public String convertToDatabaseColumn(Boolean attribute) {
		return attribute == null ? null : attribute ? "Y" : "N";
	}

	@Override
	public Boolean convertToEntityAttribute(String dbData) {
		return dbData == null ? null : "Y".equals(dbData);
	}
}
