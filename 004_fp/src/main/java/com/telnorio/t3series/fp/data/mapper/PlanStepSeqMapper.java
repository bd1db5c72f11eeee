/*
 * Declares the conversion in both directions between PlanStepSeqDto and PlanStepSeqEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanStepSeqDto;
import com.telnorio.t3series.fp.data.entity.PlanStepSeqEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PlanStepSeqMapper {
    /**
     * Mappers.getMapper creates PlanStepSeqMapperImpl once, when this interface is initialised.
     */
    PlanStepSeqMapper INSTANCE = Mappers.getMapper(PlanStepSeqMapper.class);

    PlanStepSeqEntity toEntity(PlanStepSeqDto dto);
    PlanStepSeqDto toDto(PlanStepSeqEntity entity);
}
