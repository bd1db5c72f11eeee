/*
 * Declares conversion in both directions between WoBorEfficiencyDto and WoBorEfficiencyEntity.
 * Callers either inject the mapper by this type or use INSTANCE outside Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoBorEfficiencyDto;
import com.telnorio.t3series.fp.data.entity.WoBorEfficiencyEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoBorEfficiencyMapper {
    /**
     * Mappers.getMapper finds the implementation by the interface's name with an Impl suffix. It
     * creates that instance once, when the interface is initialised.
     */
    WoBorEfficiencyMapper INSTANCE = Mappers.getMapper(WoBorEfficiencyMapper.class);

    WoBorEfficiencyEntity toEntity(WoBorEfficiencyDto dto);
    WoBorEfficiencyDto toDto(WoBorEfficiencyEntity entity);
}
