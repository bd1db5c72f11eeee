/*
 * Declares the two-way conversion between BomRoutingDto and BomRoutingEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BomRoutingDto;
import com.telnorio.t3series.fp.data.entity.BomRoutingEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BomRoutingMapper {
	/**
	 * Mappers.getMapper resolves this to a BomRoutingMapperImpl, an instance apart from any one
	 * Spring creates.
	 */
	BomRoutingMapper INSTANCE = Mappers.getMapper(BomRoutingMapper.class);

	BomRoutingEntity toEntity(BomRoutingDto bomRoutingDto);
	BomRoutingDto toDto(BomRoutingEntity bomRoutingEntity);
}
