/*
 * Declares the two-way conversion between PlanScopeDto and PlanScopeEntity. INSTANCE is obtained
 * through MapStruct's Mappers factory for code that does not use Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanScopeDto;
import com.telnorio.t3series.fp.data.entity.PlanScopeEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PlanScopeMapper {
    PlanScopeMapper INSTANCE = Mappers.getMapper(PlanScopeMapper.class);

    PlanScopeEntity toEntity(PlanScopeDto dto);

    PlanScopeDto toDto(PlanScopeEntity entity);
}
