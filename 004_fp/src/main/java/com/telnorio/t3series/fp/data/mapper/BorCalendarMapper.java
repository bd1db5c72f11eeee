/*
 * Declares the two-way conversion between BorCalendarDto and BorCalendarEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorCalendarDto;
import com.telnorio.t3series.fp.data.entity.BorCalendarEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BorCalendarMapper {
	/**
	 * Mappers.getMapper resolves this to a BorCalendarMapperImpl, an instance apart from any one
	 * Spring creates.
	 */
	BorCalendarMapper INSTANCE = Mappers.getMapper(BorCalendarMapper.class);

	BorCalendarEntity toEntity(BorCalendarDto borCalendarDto);
	BorCalendarDto toDto(BorCalendarEntity borCalendarEntity);
}
