/*
 * Declares two-way conversion between StockOutputPlanDto and StockOutputPlanEntity; INSTANCE comes
 * from MapStruct's Mappers.getMapper, which looks up StockOutputPlanMapperImpl by its name.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StockOutputPlanDto;
import com.telnorio.t3series.fp.data.entity.StockOutputPlanEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface StockOutputPlanMapper {
    StockOutputPlanMapper INSTANCE = Mappers.getMapper(StockOutputPlanMapper.class);

    StockOutputPlanEntity toEntity(StockOutputPlanDto stockOutputPlanDto);
    StockOutputPlanDto toDto(StockOutputPlanEntity stockOutputPlanEntity);
}
