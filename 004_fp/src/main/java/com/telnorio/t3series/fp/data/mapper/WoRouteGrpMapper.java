/*
 * Declares two-way conversion between WoRouteGrpDto and WoRouteGrpEntity; INSTANCE is created by
 * MapStruct's Mappers.getMapper from the class named by this interface plus Impl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoRouteGrpDto;
import com.telnorio.t3series.fp.data.entity.WoRouteGrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoRouteGrpMapper {

    WoRouteGrpMapper INSTANCE  = Mappers.getMapper(WoRouteGrpMapper.class);

    WoRouteGrpEntity toEntity(WoRouteGrpDto woRouteGrpDto);
    WoRouteGrpDto toDto(WoRouteGrpEntity woRouteGrpEntity);
}
