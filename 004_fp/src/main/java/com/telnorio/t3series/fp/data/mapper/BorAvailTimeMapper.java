/*
 * Declares the two-way conversion between BorAvailTimeDto and BorAvailTimeEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorAvailTimeDto;
import com.telnorio.t3series.fp.data.entity.BorAvailTimeEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BorAvailTimeMapper {
	/**
	 * Mappers.getMapper resolves this to a BorAvailTimeMapperImpl, an instance apart from any one
	 * Spring creates.
	 */
	BorAvailTimeMapper INSTANCE = Mappers.getMapper(BorAvailTimeMapper.class);

	BorAvailTimeEntity toEntity(BorAvailTimeDto borAvailTimeDto);
	BorAvailTimeDto toDto(BorAvailTimeEntity borAvailTimeEntity);
}
