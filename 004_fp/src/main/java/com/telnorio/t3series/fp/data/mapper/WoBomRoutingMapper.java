/*
 * Declares the two-way conversion between WoBomRoutingDto and WoBomRoutingEntity, and gives
 * INSTANCE for callers outside Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoBomRoutingDto;
import com.telnorio.t3series.fp.data.entity.WoBomRoutingEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoBomRoutingMapper {
    WoBomRoutingMapper INSTANCE = Mappers.getMapper(WoBomRoutingMapper.class);

    WoBomRoutingEntity toEntity(WoBomRoutingDto dto);
    WoBomRoutingDto toDto(WoBomRoutingEntity entity);
}
