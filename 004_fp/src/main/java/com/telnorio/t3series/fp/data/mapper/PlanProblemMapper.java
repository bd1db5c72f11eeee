/*
 * Declares the two-way conversion between PlanProblemDto and PlanProblemEntity. INSTANCE is
 * obtained through MapStruct's Mappers factory for callers outside Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanProblemDto;
import com.telnorio.t3series.fp.data.entity.PlanProblemEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PlanProblemMapper {
    PlanProblemMapper INSTANCE = Mappers.getMapper(PlanProblemMapper.class);

    PlanProblemEntity toEntity(PlanProblemDto dto);

    PlanProblemDto toDto(PlanProblemEntity entity);
}
