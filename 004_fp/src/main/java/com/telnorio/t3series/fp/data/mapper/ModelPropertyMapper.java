/*
 * Declares conversions between ModelPropertyDto and ModelPropertyEntity; INSTANCE is resolved
 * once, when the interface is initialized, through MapStruct's Mappers.getMapper, which creates
 * ModelPropertyMapperImpl reflectively.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ModelPropertyDto;
import com.telnorio.t3series.fp.data.entity.ModelPropertyEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ModelPropertyMapper {
  ModelPropertyMapper INSTANCE = Mappers.getMapper(ModelPropertyMapper.class);

  ModelPropertyEntity toEntity(ModelPropertyDto modelPropertyDto);

  ModelPropertyDto toDto(ModelPropertyEntity modelPropertyEntity);
}
