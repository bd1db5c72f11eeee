/*
 * Declares the two-way conversion between ConfirmedPlanDto and ConfirmedPlanEntity, with INSTANCE
 * obtained once from MapStruct's Mappers factory for callers outside Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ConfirmedPlanDto;
import com.telnorio.t3series.fp.data.entity.ConfirmedPlanEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ConfirmedPlanMapper {
	ConfirmedPlanMapper INSTANCE = Mappers.getMapper(ConfirmedPlanMapper.class);

	ConfirmedPlanEntity toEntity(ConfirmedPlanDto dto);

	ConfirmedPlanDto toDto(ConfirmedPlanEntity entity);
}
