/*
 * Declares conversion of SimulOption records between DTO and entity form, implemented by
 * SimulOptionMapperImpl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.SimulOptionDto;
import com.telnorio.t3series.fp.data.entity.SimulOptionEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface SimulOptionMapper {

    /**
     * Static instance loaded by MapStruct for callers outside Spring.
     */
    SimulOptionMapper INSTANCE = Mappers.getMapper(SimulOptionMapper.class);

    SimulOptionEntity toEntity(SimulOptionDto dto);

    SimulOptionDto toDto(SimulOptionEntity entity);
}
