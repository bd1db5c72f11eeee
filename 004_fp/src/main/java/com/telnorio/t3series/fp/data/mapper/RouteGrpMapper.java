/*
 * Declares DTO-to-entity and entity-to-DTO conversion for RouteGrp records; RouteGrpMapperImpl
 * provides the bodies.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.RouteGrpDto;
import com.telnorio.t3series.fp.data.entity.RouteGrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface RouteGrpMapper {

    /**
     * Static instance loaded by MapStruct for callers outside Spring injection.
     */
    RouteGrpMapper INSTANCE = Mappers.getMapper(RouteGrpMapper.class);

    RouteGrpEntity toEntity(RouteGrpDto dto);

    RouteGrpDto toDto(RouteGrpEntity entity);
}
