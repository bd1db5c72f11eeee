/*
 * Declares DTO and entity conversion for common code rows, with one method per direction.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.ComnCodeDto;
import com.telnorio.t3series.common.entity.ComnCodeEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ComnCodeMapper {
	
	/**
	 * Resolves to ComnCodeMapperImpl through MapStruct's same-package Impl class lookup.
	 */
	ComnCodeMapper INSTANCE = Mappers.getMapper(ComnCodeMapper.class);
	ComnCodeEntity toEntity(ComnCodeDto dto);
	ComnCodeDto toDto(ComnCodeEntity entity);
}
