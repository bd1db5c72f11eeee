/*
 * Declares the two-way conversion between CalendarDtlDto and CalendarDtlEntity, with INSTANCE
 * obtained once from MapStruct's Mappers factory for callers outside Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CalendarDtlDto;
import com.telnorio.t3series.fp.data.entity.CalendarDtlEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CalendarDtlMapper {
	CalendarDtlMapper INSTANCE = Mappers.getMapper(CalendarDtlMapper.class);

	CalendarDtlEntity toEntity(CalendarDtlDto dto);

	CalendarDtlDto toDto(CalendarDtlEntity entity);
}
