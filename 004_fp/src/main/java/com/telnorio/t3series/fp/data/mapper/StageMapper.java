/*
 * Declares two-way conversion between StageDto and StageEntity; INSTANCE comes from MapStruct's
 * Mappers.getMapper, which looks up StageMapperImpl by name.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StageDto;
import com.telnorio.t3series.fp.data.entity.StageEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface StageMapper {
    StageMapper INSTANCE = Mappers.getMapper(StageMapper.class);

    StageEntity toEntity(StageDto stageDto);
    StageDto toDto(StageEntity stageEntity);
}
