/*
 * Declares two-way conversion between WoRouteAssignDto and WoRouteAssignEntity; INSTANCE comes
 * from Mappers.getMapper, which loads and instantiates the class named by this interface plus
 * Impl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoRouteAssignDto;
import com.telnorio.t3series.fp.data.entity.WoRouteAssignEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoRouteAssignMapper {

    WoRouteAssignMapper INSTANCE  = Mappers.getMapper(WoRouteAssignMapper.class);

    WoRouteAssignEntity toEntity(WoRouteAssignDto woRouteAssignDto);
    WoRouteAssignDto toDto(WoRouteAssignEntity woRouteAssignEntity);
}
