/*
 * Declares two-way conversion between WoInterBorTimeDto and WoInterBorTimeEntity; INSTANCE is an
 * extra object from Mappers.getMapper for use without Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoInterBorTimeDto;
import com.telnorio.t3series.fp.data.entity.WoInterBorTimeEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoInterBorTimeMapper {
    WoInterBorTimeMapper INSTANCE = Mappers.getMapper(WoInterBorTimeMapper.class);

    WoInterBorTimeEntity toEntity(WoInterBorTimeDto dto);
    WoInterBorTimeDto toDto(WoInterBorTimeEntity entity);
}
