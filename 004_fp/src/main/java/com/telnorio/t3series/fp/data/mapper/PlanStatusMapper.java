/*
 * Declares the conversion in both directions between PlanStatusDto and PlanStatusEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanStatusDto;
import com.telnorio.t3series.fp.data.entity.PlanStatusEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PlanStatusMapper {
    /**
     * Mappers.getMapper loads PlanStatusMapperImpl by name, so code outside Spring shares this one
     * instance.
     */
    PlanStatusMapper INSTANCE = Mappers.getMapper(PlanStatusMapper.class);

    PlanStatusEntity toEntity(PlanStatusDto dto);
    PlanStatusDto toDto(PlanStatusEntity entity);
}
