/*
 * Declares the MapStruct contract for converting corporation DTOs to entities and back, with a
 * shared instance resolved through Mappers.getMapper.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CorporationDto;
import com.telnorio.t3series.fp.data.entity.CorporationEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CorporationMapper {
    CorporationMapper INSTANCE = Mappers.getMapper(CorporationMapper.class);
    CorporationEntity toEntity(CorporationDto dto);

    CorporationDto toDto(CorporationEntity entity);
}
