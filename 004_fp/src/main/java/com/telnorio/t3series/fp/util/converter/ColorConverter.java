package com.telnorio.t3series.fp.util.converter;

import com.telnorio.t3series.fp.model.ModelManager;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores a display color as "#rrggbb": a palette index or a "#"/"0x" code is turned into its RGB
 * form by ModelManager.ChartColor, the chart palette. Stored values are read as they are.
 */
@Converter
public class ColorConverter implements AttributeConverter<String, String> {

	@Override
	public String convertToDatabaseColumn(String attribute) {
		return ModelManager.ChartColor.getColorString(attribute);
	}

	@Override
	public String convertToEntityAttribute(String dbData) {
		return dbData;
	}

}
