/*
 * Declares conversions between OrderTypeDto and OrderTypeEntity; MapStruct's Mappers.getMapper
 * sets INSTANCE to the implementation named OrderTypeMapperImpl when the interface is first used.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.OrderTypeDto;
import com.telnorio.t3series.fp.data.entity.OrderTypeEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface OrderTypeMapper {
  OrderTypeMapper INSTANCE = Mappers.getMapper(OrderTypeMapper.class);

  OrderTypeEntity toEntity(OrderTypeDto orderTypeDto);

  OrderTypeDto toDto(OrderTypeEntity orderTypeEntity);
}
