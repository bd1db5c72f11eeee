/*
 * Declares the two-way conversion between RouteDto and RouteEntity, implemented by
 * RouteMapperImpl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.RouteDto;
import com.telnorio.t3series.fp.data.entity.RouteEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface RouteMapper {

    /**
     * Loaded by Mappers.getMapper for use without Spring.
     */
    RouteMapper INSTANCE = Mappers.getMapper(RouteMapper.class);

    RouteEntity toEntity(RouteDto dto);

    RouteDto toDto(RouteEntity entity);
}
