/*
 * Declares conversion of RouteSync records between DTO and entity form, implemented in
 * RouteSyncMapperImpl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.RouteSyncDto;
import com.telnorio.t3series.fp.data.entity.RouteSyncEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface RouteSyncMapper {

    /**
     * MapStruct-loaded static instance for non-Spring callers.
     */
    RouteSyncMapper INSTANCE = Mappers.getMapper(RouteSyncMapper.class);

    RouteSyncEntity toEntity(RouteSyncDto dto);

    RouteSyncDto toDto(RouteSyncEntity entity);
}
