/*
 * JPA converter that stores Boolean as "Y" or "N"; null is written as an empty string, and empty
 * or blank column text is read back as null.
 */
package com.telnorio.t3series.fp.util.converter;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter
public class BooleanToCharConverterDefaultNull implements AttributeConverter<Boolean, String> {

	@Override
	public String convertToDatabaseColumn(Boolean attribute) {
		if (attribute == null) {
			return "";
		}
		return (attribute) ? "Y" : "N";
	}

	@Override
	public Boolean convertToEntityAttribute(String attribute) {
		if (attribute == null || attribute.trim().isEmpty()) {
			return null;
		}
		// Only uppercase "Y" reads as true, so "y" and "N" both give false.
		return "Y".equals(attribute);
	}

}
