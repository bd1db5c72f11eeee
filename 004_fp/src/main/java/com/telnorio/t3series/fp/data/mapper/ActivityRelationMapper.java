/*
 * Declares the conversion between ActivityRelationDto and ActivityRelationEntity, which link a
 * previous and a next activity id with a used quantity. INSTANCE holds the Impl class that
 * Mappers.getMapper loads.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ActivityRelationDto;
import com.telnorio.t3series.fp.data.entity.ActivityRelationEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ActivityRelationMapper {
  ActivityRelationMapper INSTANCE = Mappers.getMapper(ActivityRelationMapper.class);

  ActivityRelationEntity toEntity(ActivityRelationDto dto);
  ActivityRelationDto toDto(ActivityRelationEntity entity);
}
