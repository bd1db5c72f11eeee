/*
 * Declares the two-way conversion between WipRelationDto and WipRelationEntity, and gives a ready
 * INSTANCE for code that is not injected by Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipRelationDto;
import com.telnorio.t3series.fp.data.entity.WipRelationEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WipRelationMapper {
    WipRelationMapper INSTANCE = Mappers.getMapper(WipRelationMapper.class);

    WipRelationEntity toEntity(WipRelationDto dto);
    WipRelationDto toDto(WipRelationEntity entity);
}
