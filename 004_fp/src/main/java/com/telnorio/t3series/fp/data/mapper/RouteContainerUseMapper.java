/*
 * Declares two-way conversion between RouteContainerUse DTOs and entities, implemented by
 * RouteContainerUseMapperImpl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.RouteContainerUseDto;
import com.telnorio.t3series.fp.data.entity.RouteContainerUseEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface RouteContainerUseMapper {

    /**
     * Mappers.getMapper loads the Impl class by name, so this works without Spring.
     */
    RouteContainerUseMapper INSTANCE = Mappers.getMapper(RouteContainerUseMapper.class);

    RouteContainerUseEntity toEntity(RouteContainerUseDto dto);

    RouteContainerUseDto toDto(RouteContainerUseEntity entity);
}
