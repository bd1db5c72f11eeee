/*
 * Declares a two-way conversion between ResourceDto and ResourceEntity, plus a static handle.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.entity.ResourceEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ResourceMapper {
    /**
     * Loads and instantiates ResourceMapperImpl by MapStruct's naming convention when the
     * interface is first initialized.
     */
    ResourceMapper INSTANCE = Mappers.getMapper(ResourceMapper.class);

    ResourceEntity toEntity(ResourceDto calendar);

    ResourceDto toDto(ResourceEntity calendarEntity);
}
