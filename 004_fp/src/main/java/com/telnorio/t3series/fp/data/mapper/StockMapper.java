/*
 * Declares two-way conversion between StockDto and StockEntity; INSTANCE comes from MapStruct's
 * Mappers.getMapper, which looks up StockMapperImpl by name.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.data.entity.StockEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface StockMapper {
    StockMapper INSTANCE = Mappers.getMapper(StockMapper.class);

    StockEntity toEntity(StockDto stockDto);
    StockDto toDto(StockEntity stockEntity);
}
