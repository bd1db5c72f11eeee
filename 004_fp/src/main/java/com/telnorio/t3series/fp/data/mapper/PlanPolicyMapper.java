/*
 * Declares the two-way conversion between PlanPolicyDto and PlanPolicyEntity. INSTANCE is obtained
 * through MapStruct's Mappers factory for use outside Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanPolicyDto;
import com.telnorio.t3series.fp.data.entity.PlanPolicyEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PlanPolicyMapper {
    PlanPolicyMapper INSTANCE = Mappers.getMapper(PlanPolicyMapper.class);

    PlanPolicyEntity toEntity(PlanPolicyDto dto);

    PlanPolicyDto toDto(PlanPolicyEntity entity);
}
