/*
 * Declares the conversion pair between TimeWindowDto and TimeWindowEntity, which MapStruct
 * implements.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.TimeWindowDto;
import com.telnorio.t3series.fp.data.entity.TimeWindowEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface TimeWindowMapper {
    /**
     * Looked up reflectively, giving a usable mapper where Spring injection is not available.
     */
    TimeWindowMapper INSTANCE = Mappers.getMapper(TimeWindowMapper.class);

    TimeWindowEntity toEntity(TimeWindowDto timeWindowDto);

    TimeWindowDto toDto(TimeWindowEntity timeWindowEntity);
}
