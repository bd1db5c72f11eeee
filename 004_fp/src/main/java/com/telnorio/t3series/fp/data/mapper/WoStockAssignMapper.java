/*
 * Declares two-way conversion between WoStockAssignDto and WoStockAssignEntity; INSTANCE comes
 * from Mappers.getMapper, which loads and instantiates the class named by this interface plus
 * Impl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoStockAssignDto;
import com.telnorio.t3series.fp.data.entity.WoStockAssignEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoStockAssignMapper {

    WoStockAssignMapper INSTANCE  = Mappers.getMapper(WoStockAssignMapper.class);

    WoStockAssignEntity toEntity(WoStockAssignDto woStockAssignDto);
    WoStockAssignDto toDto(WoStockAssignEntity woStockAssignEntity);
}
