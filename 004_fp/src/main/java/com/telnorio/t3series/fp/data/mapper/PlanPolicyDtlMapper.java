/*
 * Declares the two-way conversion between PlanPolicyDtlDto and PlanPolicyDtlEntity. INSTANCE is
 * obtained from MapStruct's Mappers factory for code that is not injected by Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanPolicyDtlDto;
import com.telnorio.t3series.fp.data.entity.PlanPolicyDtlEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PlanPolicyDtlMapper {
    PlanPolicyDtlMapper INSTANCE = Mappers.getMapper(PlanPolicyDtlMapper.class);

    PlanPolicyDtlEntity toEntity(PlanPolicyDtlDto dto);

    PlanPolicyDtlDto toDto(PlanPolicyDtlEntity entity);
}
