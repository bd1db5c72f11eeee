/*
 * Declares the two-way conversion between PeriodDto and PeriodEntity. INSTANCE comes from
 * MapStruct's Mappers factory and serves code that does not use Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PeriodDto;
import com.telnorio.t3series.fp.data.entity.PeriodEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PeriodMapper {
    PeriodMapper INSTANCE = Mappers.getMapper(PeriodMapper.class);

    PeriodEntity toEntity(PeriodDto dto);

    PeriodDto toDto(PeriodEntity entity);
}
