/*
 * Declares two-way conversion between DmndBorPriorityDto and DmndBorPriorityEntity. INSTANCE comes
 * from Mappers.getMapper, which loads the Impl-suffixed class apart from Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndBorPriorityDto;
import com.telnorio.t3series.fp.data.entity.DmndBorPriorityEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndBorPriorityMapper {
    DmndBorPriorityMapper INSTANCE = Mappers.getMapper(DmndBorPriorityMapper.class);

    DmndBorPriorityEntity toEntity(DmndBorPriorityDto dto);
    DmndBorPriorityDto toDto(DmndBorPriorityEntity entity);
}
