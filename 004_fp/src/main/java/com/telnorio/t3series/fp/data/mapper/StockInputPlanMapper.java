/*
 * Declares two-way conversion between StockInputPlanDto and StockInputPlanEntity; INSTANCE comes
 * from MapStruct's Mappers.getMapper, which looks up StockInputPlanMapperImpl by its name.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StockInputPlanDto;
import com.telnorio.t3series.fp.data.entity.StockInputPlanEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface StockInputPlanMapper {
    StockInputPlanMapper INSTANCE = Mappers.getMapper(StockInputPlanMapper.class);

    StockInputPlanEntity toEntity(StockInputPlanDto stockInputPlanDto);
    StockInputPlanDto toDto(StockInputPlanEntity stockInputPlanEntity);
}
