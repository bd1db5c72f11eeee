/*
 * Declares the adjustments mappings: DTO to entity, entity to DTO, and newDto, which builds a
 * second DTO from an existing one.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.AdjustmentsDto;
import com.telnorio.t3series.fp.data.entity.AdjustmentsEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface AdjustmentsMapper {

    AdjustmentsMapper INSTANCE = Mappers.getMapper(AdjustmentsMapper.class);

    AdjustmentsEntity toEntity(AdjustmentsDto dto);

    AdjustmentsDto toDto(AdjustmentsEntity entity);

    AdjustmentsDto newDto(AdjustmentsDto entity);

}
