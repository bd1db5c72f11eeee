/*
 * JPA converter for "Y"/"N" columns that treats a missing value as true: null is written as "Y",
 * and null or blank text reads as true.
 */
package com.telnorio.t3series.fp.util.converter;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter
public class BooleanToCharConverterDefaultY implements AttributeConverter<Boolean, String> {

	@Override
	public String convertToDatabaseColumn(Boolean attribute) {
		return (attribute == null || attribute) ? "Y" : "N";
	}

	@Override
	public Boolean convertToEntityAttribute(String attribute) {
		// The null test comes before trim, so a null column is accepted without ever reaching
		// trim.
		return "Y".equals(attribute) || attribute == null || attribute.trim().isEmpty();
	}

}
