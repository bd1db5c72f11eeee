/*
 * Declares a two-way conversion between DmndOrderConnectionDto and DmndOrderConnectionEntity, with
 * no mapping rules of its own.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndOrderConnectionDto;
import com.telnorio.t3series.fp.data.entity.DmndOrderConnectionEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndOrderConnectionMapper {
	/**
	 * MapStruct's Mappers.getMapper loads and instantiates the class named after this interface
	 * plus Impl.
	 */
	DmndOrderConnectionMapper INSTANCE = Mappers.getMapper(DmndOrderConnectionMapper.class);

	DmndOrderConnectionEntity toEntity(DmndOrderConnectionDto dmndOrderConnectionDto);
	DmndOrderConnectionDto toDto(DmndOrderConnectionEntity dmndOrderConnectionEntity );

}
