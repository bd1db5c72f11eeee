/*
 * Declares the two-way conversion between MainVersionDto and MainVersionEntity; MapStruct's
 * Mappers.getMapper fills INSTANCE with the class named MainVersionMapperImpl, found by its Impl
 * suffix.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.MainVersionDto;
import com.telnorio.t3series.fp.data.entity.MainVersionEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface MainVersionMapper {
    MainVersionMapper INSTANCE = Mappers.getMapper(MainVersionMapper.class);

    MainVersionEntity toEntity(MainVersionDto mainVersionDto);

    MainVersionDto toDto(MainVersionEntity mainVersionEntity);
}
