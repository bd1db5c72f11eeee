/*
 * Declares the MapStruct contract for delivery pattern DTO and entity conversion, with a static
 * INSTANCE from Mappers.getMapper that callers can use without Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DeliveryPatternDto;
import com.telnorio.t3series.fp.data.entity.DeliveryPatternEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DeliveryPatternMapper {

    DeliveryPatternMapper INSTANCE = Mappers.getMapper(DeliveryPatternMapper.class);

    DeliveryPatternEntity toEntity(DeliveryPatternDto dto);

    DeliveryPatternDto toDto(DeliveryPatternEntity entity);
}
