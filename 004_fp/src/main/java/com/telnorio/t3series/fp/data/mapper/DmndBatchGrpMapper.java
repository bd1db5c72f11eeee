/*
 * Declares the MapStruct contract for DmndBatchGrp DTO and entity conversion, exposing a shared
 * INSTANCE obtained through Mappers.getMapper.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndBatchGrpDto;
import com.telnorio.t3series.fp.data.entity.DmndBatchGrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndBatchGrpMapper {
  DmndBatchGrpMapper INSTANCE = Mappers.getMapper(DmndBatchGrpMapper.class);

  DmndBatchGrpEntity toEntity(DmndBatchGrpDto dto);

  DmndBatchGrpDto toDto(DmndBatchGrpEntity entity);
}
