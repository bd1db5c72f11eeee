/*
 * Declares two-way conversion for engine save option records between DTO and entity.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.EngineSaveOptionDto;
import com.telnorio.t3series.common.entity.EngineSaveOptionEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface EngineSaveOptionMapper {
	
	/**
	 * Mappers.getMapper resolves this to EngineSaveOptionMapperImpl by appending Impl to the
	 * interface name.
	 */
	EngineSaveOptionMapper INSTANCE = Mappers.getMapper(EngineSaveOptionMapper.class);
	EngineSaveOptionEntity toEntity(EngineSaveOptionDto dto);
	EngineSaveOptionDto toDto(EngineSaveOptionEntity entity);
}
