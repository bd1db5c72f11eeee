/*
 * Declares the two-way conversion between BorDto and BorEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorDto;
import com.telnorio.t3series.fp.data.entity.BorEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BorMapper {
	/**
	 * Obtained through Mappers.getMapper, which looks up a class named BorMapperImpl.
	 */
	BorMapper INSTANCE = Mappers.getMapper(BorMapper.class);

	BorEntity toEntity(BorDto borDto);
	BorDto toDto(BorEntity borEntity);
}
