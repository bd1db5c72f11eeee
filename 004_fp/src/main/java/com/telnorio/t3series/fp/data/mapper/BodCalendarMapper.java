/*
 * Declares the two-way conversion between BodCalendarDto and BodCalendarEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BodCalendarDto;
import com.telnorio.t3series.fp.data.entity.BodCalendarEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BodCalendarMapper {
	/**
	 * Mappers.getMapper resolves this to a BodCalendarMapperImpl, an instance apart from any one
	 * Spring creates.
	 */
	BodCalendarMapper INSTANCE = Mappers.getMapper(BodCalendarMapper.class);

	BodCalendarEntity toEntity(BodCalendarDto bodCalendarDto);
	BodCalendarDto toDto(BodCalendarEntity bodCalendarEntity);
}
