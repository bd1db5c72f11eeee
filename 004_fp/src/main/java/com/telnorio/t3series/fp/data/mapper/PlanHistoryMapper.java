/*
 * Declares the two-way conversion between PlanHistoryDto and PlanHistoryEntity. INSTANCE is
 * obtained through MapStruct's Mappers factory for use outside Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanHistoryDto;
import com.telnorio.t3series.fp.data.entity.PlanHistoryEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PlanHistoryMapper {
    PlanHistoryMapper INSTANCE = Mappers.getMapper(PlanHistoryMapper.class);

    PlanHistoryEntity toEntity(PlanHistoryDto dto);

    PlanHistoryDto toDto(PlanHistoryEntity entity);
}
