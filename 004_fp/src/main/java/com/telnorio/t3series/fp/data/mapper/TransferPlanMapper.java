/*
 * Declares the conversion pair between TransferPlanDto and TransferPlanEntity for MapStruct to
 * implement.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.TransferPlanDto;
import com.telnorio.t3series.fp.data.entity.TransferPlanEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface TransferPlanMapper {
    /**
     * Obtained reflectively once, so code outside Spring can map transfer plans without injection.
     */
    TransferPlanMapper INSTANCE = Mappers.getMapper(TransferPlanMapper.class);

    TransferPlanEntity toEntity(TransferPlanDto transferPlanDto);

    TransferPlanDto toDto(TransferPlanEntity transferPlanEntity);
}
