/*
 * Declares the two-way conversion between CalendarMstDto and CalendarMstEntity, with INSTANCE
 * obtained once from MapStruct's Mappers factory for callers outside Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CalendarMstDto;
import com.telnorio.t3series.fp.data.entity.CalendarMstEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CalendarMstMapper {
	CalendarMstMapper INSTANCE = Mappers.getMapper(CalendarMstMapper.class);

	CalendarMstEntity toEntity(CalendarMstDto dto);

	CalendarMstDto toDto(CalendarMstEntity entity);
}
