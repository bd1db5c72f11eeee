/*
 * Declares the conversion pair between WipBatchDto and WipBatchEntity for MapStruct to implement.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipBatchDto;
import com.telnorio.t3series.fp.data.entity.WipBatchEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WipBatchMapper {
    /**
     * Reflective lookup, giving a mapper where Spring injection is unavailable.
     */
    WipBatchMapper INSTANCE = Mappers.getMapper(WipBatchMapper.class);

    WipBatchEntity toEntity(WipBatchDto wipBatchDto);

    WipBatchDto toDto(WipBatchEntity wipBatchEntity);
}
