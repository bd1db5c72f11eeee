/*
 * Declares the conversion in both directions between PlanStepDto and PlanStepEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanStepDto;
import com.telnorio.t3series.fp.data.entity.PlanStepEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PlanStepMapper {
    /**
     * Resolved by name to PlanStepMapperImpl, for callers that do not use Spring injection.
     */
    PlanStepMapper INSTANCE = Mappers.getMapper(PlanStepMapper.class);

    PlanStepEntity toEntity(PlanStepDto dto);
    PlanStepDto toDto(PlanStepEntity entity);
}
