/*
 * Declares two-way conversion between RouteTimeConsts DTOs and entities; RouteTimeConstsMapperImpl
 * supplies the code.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.RouteTimeConstsDto;
import com.telnorio.t3series.fp.data.entity.RouteTimeConstsEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface RouteTimeConstsMapper {

    /**
     * Static instance that MapStruct looks up by the Impl naming rule.
     */
    RouteTimeConstsMapper INSTANCE = Mappers.getMapper(RouteTimeConstsMapper.class);

    RouteTimeConstsEntity toEntity(RouteTimeConstsDto dto);

    RouteTimeConstsDto toDto(RouteTimeConstsEntity entity);
}
