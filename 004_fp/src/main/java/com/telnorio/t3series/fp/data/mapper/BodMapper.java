/*
 * Declares the two-way conversion between BodDto and BodEntity, which BodMapperImpl implements.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BodDto;
import com.telnorio.t3series.fp.data.entity.BodEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BodMapper {
	/**
	 * Obtained through Mappers.getMapper, separate from any Spring-created instance.
	 */
	BodMapper INSTANCE = Mappers.getMapper(BodMapper.class);

	BodEntity toEntity(BodDto bodDto);
	BodDto toDto(BodEntity bodEntity);
}
