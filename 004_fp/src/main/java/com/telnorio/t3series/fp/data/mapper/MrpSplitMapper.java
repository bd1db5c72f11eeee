/*
 * Declares conversions between MrpSplitDto and MrpSplitEntity; INSTANCE is obtained from
 * MapStruct's Mappers.getMapper, which loads MrpSplitMapperImpl by its Impl suffix.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.MrpSplitDto;
import com.telnorio.t3series.fp.data.entity.MrpSplitEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface MrpSplitMapper {
    MrpSplitMapper INSTANCE = Mappers.getMapper(MrpSplitMapper.class);

    MrpSplitEntity toEntity(MrpSplitDto mrpSplitDto);

    MrpSplitDto toDto(MrpSplitEntity mrpSplitEntity);
}
