/*
 * Declares the two-way conversion between ByProductDto and ByProductEntity, with INSTANCE obtained
 * once from MapStruct's Mappers factory for static use.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ByProductDto;
import com.telnorio.t3series.fp.data.entity.ByProductEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ByProductMapper {
	ByProductMapper INSTANCE = Mappers.getMapper(ByProductMapper.class);

	ByProductEntity toEntity(ByProductDto dto);

	ByProductDto toDto(ByProductEntity entity);
}
