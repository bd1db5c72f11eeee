/*
 * Declares two-way conversion between WoBorPriorityDto and WoBorPriorityEntity; INSTANCE comes
 * from Mappers.getMapper, which loads WoBorPriorityMapperImpl from this package by name.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoBorPriorityDto;
import com.telnorio.t3series.fp.data.entity.WoBorPriorityEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoBorPriorityMapper {
    WoBorPriorityMapper INSTANCE = Mappers.getMapper(WoBorPriorityMapper.class);

    WoBorPriorityEntity toEntity(WoBorPriorityDto dto);
    WoBorPriorityDto toDto(WoBorPriorityEntity entity);
}
