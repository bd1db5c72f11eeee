/*
 * Declares two-way conversion between DmndBorEfficiencyDto and DmndBorEfficiencyEntity.
 * Mappers.getMapper resolves INSTANCE to the class named with an Impl suffix, and that object is
 * separate from any Spring bean.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndBorEfficiencyDto;
import com.telnorio.t3series.fp.data.entity.DmndBorEfficiencyEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndBorEfficiencyMapper {
    DmndBorEfficiencyMapper INSTANCE = Mappers.getMapper(DmndBorEfficiencyMapper.class);

    DmndBorEfficiencyEntity toEntity(DmndBorEfficiencyDto dto);
    DmndBorEfficiencyDto toDto(DmndBorEfficiencyEntity entity);
}
