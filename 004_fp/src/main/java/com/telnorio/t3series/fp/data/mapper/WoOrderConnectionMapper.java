/*
 * Declares two-way conversion between WoOrderConnectionDto and WoOrderConnectionEntity; INSTANCE
 * comes from Mappers.getMapper, which loads WoOrderConnectionMapperImpl from this package by name.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoOrderConnectionDto;
import com.telnorio.t3series.fp.data.entity.WoOrderConnectionEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoOrderConnectionMapper {
    WoOrderConnectionMapper INSTANCE = Mappers.getMapper(WoOrderConnectionMapper.class);

    WoOrderConnectionEntity toEntity(WoOrderConnectionDto dto);
    WoOrderConnectionDto toDto(WoOrderConnectionEntity entity);
}
