/*
 * Declares the conversion in both directions between PlanVersionDto and PlanVersionEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.entity.PlanVersionEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PlanVersionMapper {

    /**
     * Static handle to PlanVersionMapperImpl, loaded by name through Mappers.getMapper for code
     * that does not use injection.
     */
    PlanVersionMapper INSTANCE = Mappers.getMapper(PlanVersionMapper.class);
    PlanVersionEntity toEntity(PlanVersionDto dto);
    PlanVersionDto toDto(PlanVersionEntity entity);

}
