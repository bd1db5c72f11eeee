package com.telnorio.t3series.fp.util.converter;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter
public class BooleanToCharConverterDefaultN implements AttributeConverter<Boolean, String> {

	/**
	 * Null is stored as "N".
	 */
	@Override
	public String convertToDatabaseColumn(Boolean attribute) {
		return (attribute != null && attribute) ? "Y" : "N";
	}

	/**
	 * Only exactly "Y" reads as true; null and blank read false.
	 */
	@Override
	public Boolean convertToEntityAttribute(String attribute) {
		return "Y".equals(attribute);
	}

}
