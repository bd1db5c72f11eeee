/*
 * Declares conversion between DmndRouteAssignDto and DmndRouteAssignEntity in both directions,
 * leaving the property copying to the implementing class.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndRouteAssignDto;
import com.telnorio.t3series.fp.data.entity.DmndRouteAssignEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndRouteAssignMapper {
	/**
	 * Mappers.getMapper resolves the class named after this interface plus Impl.
	 */
	DmndRouteAssignMapper INSTANCE = Mappers.getMapper(DmndRouteAssignMapper.class);

	DmndRouteAssignEntity toEntity(DmndRouteAssignDto dmndRouteAssignDto);
	DmndRouteAssignDto toDto(DmndRouteAssignEntity dmndRouteAssignEntity );

}
