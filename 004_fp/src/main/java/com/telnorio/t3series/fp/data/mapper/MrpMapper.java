/*
 * Declares MRP DTO/entity conversions; INSTANCE resolves MrpMapperImpl through MapStruct's
 * Mappers.getMapper when the interface is initialized.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.MrpDto;
import com.telnorio.t3series.fp.data.entity.MrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface MrpMapper {
  MrpMapper INSTANCE = Mappers.getMapper(MrpMapper.class);

  MrpEntity toEntity(MrpDto mrpDto);

  MrpDto toDto(MrpEntity mrpEntity);
}
