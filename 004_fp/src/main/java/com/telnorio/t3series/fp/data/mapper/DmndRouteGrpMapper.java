/*
 * Declares two-way conversion between DmndRouteGrpDto and DmndRouteGrpEntity, with no mapping
 * rules of its own.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndRouteGrpDto;
import com.telnorio.t3series.fp.data.entity.DmndRouteGrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndRouteGrpMapper {
	/**
	 * Mappers.getMapper instantiates the class named after this interface plus Impl.
	 */
	DmndRouteGrpMapper INSTANCE = Mappers.getMapper(DmndRouteGrpMapper.class);

	DmndRouteGrpEntity toEntity(DmndRouteGrpDto dmndRouteGrpDto);
	DmndRouteGrpDto toDto(DmndRouteGrpEntity dmndRouteGrpEntity );

}
