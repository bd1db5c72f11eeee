/*
 * Declares the two-way conversion between WoBatchGrpDto and WoBatchGrpEntity, and offers INSTANCE
 * outside Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoBatchGrpDto;
import com.telnorio.t3series.fp.data.entity.WoBatchGrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoBatchGrpMapper {
    WoBatchGrpMapper INSTANCE = Mappers.getMapper(WoBatchGrpMapper.class);

    WoBatchGrpEntity toEntity(WoBatchGrpDto dto);
    WoBatchGrpDto toDto(WoBatchGrpEntity entity);
}
