/*
 * Declares two-way conversion between WoBorDto and WoBorEntity, plus a static INSTANCE for code
 * that does not use Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoBorDto;
import com.telnorio.t3series.fp.data.entity.WoBorEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoBorMapper {
    WoBorMapper INSTANCE = Mappers.getMapper(WoBorMapper.class);

    WoBorEntity toEntity(WoBorDto dto);
    WoBorDto toDto(WoBorEntity entity);
}
