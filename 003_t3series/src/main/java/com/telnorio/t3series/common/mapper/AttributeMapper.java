/*
 * Declares two-way conversion between attribute DTOs and entities that carry twenty numbered
 * attribute slots.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.AttributeDto;
import com.telnorio.t3series.common.entity.AttributeEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface AttributeMapper {
	
	/**
	 * Holds an AttributeMapperImpl, found by MapStruct's lookup of the Impl-suffixed class.
	 */
	AttributeMapper INSTANCE = Mappers.getMapper(AttributeMapper.class);
	AttributeEntity toEntity(AttributeDto dto);
	AttributeDto toDto(AttributeEntity entity);
}
