/*
 * Declares the two-way conversion between WipDto and WipEntity, and offers INSTANCE for code that
 * runs outside Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.data.entity.WipEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WipMapper {
    WipMapper INSTANCE = Mappers.getMapper(WipMapper.class);

    WipEntity toEntity(WipDto dto);
    WipDto toDto(WipEntity entity);
}
