/*
 * Declares the MapStruct contract for converting demand DTOs and entities, plus a shared INSTANCE
 * from Mappers.getMapper.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.entity.DemandEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DemandMapper {
    DemandMapper INSTANCE = Mappers.getMapper(DemandMapper.class);

    DemandEntity toEntity(DemandDto dto);

    DemandDto toDto(DemandEntity entity);
}
