/*
 * Declares the MapStruct contract for DmndBomRouting DTO and entity conversion; its static
 * INSTANCE is resolved by Mappers.getMapper when the interface is initialized.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndBomRoutingDto;
import com.telnorio.t3series.fp.data.entity.DmndBomRoutingEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndBomRoutingMapper {
    DmndBomRoutingMapper INSTANCE = Mappers.getMapper(DmndBomRoutingMapper.class);

    DmndBomRoutingEntity toEntity(DmndBomRoutingDto dto);

    DmndBomRoutingDto toDto(DmndBomRoutingEntity entity);
}
