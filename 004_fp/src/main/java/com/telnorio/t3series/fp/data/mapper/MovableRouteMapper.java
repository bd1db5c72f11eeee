/*
 * Declares the DTO-to-entity and entity-to-DTO conversions for movable routes; the INSTANCE
 * constant loads MovableRouteMapperImpl through MapStruct's Impl naming convention.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.MovableRouteDto;
import com.telnorio.t3series.fp.data.entity.MovableRouteEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface MovableRouteMapper {
  MovableRouteMapper INSTANCE = Mappers.getMapper(MovableRouteMapper.class);

  MovableRouteEntity toEntity(MovableRouteDto movableRouteDto);

  MovableRouteDto toDto(MovableRouteEntity movableRouteEntity);
}
