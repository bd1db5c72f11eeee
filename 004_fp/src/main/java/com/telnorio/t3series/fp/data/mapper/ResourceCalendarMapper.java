/*
 * Declares a two-way conversion between ResourceCalendarDto and ResourceCalendarEntity, with a
 * static handle for code that does not use injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResourceCalendarDto;
import com.telnorio.t3series.fp.data.entity.ResourceCalendarEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ResourceCalendarMapper {
    /**
     * Mappers.getMapper loads the class named after this interface plus Impl and instantiates it,
     * which makes a separate object from the Spring bean.
     */
    ResourceCalendarMapper INSTANCE = Mappers.getMapper(ResourceCalendarMapper.class);

    ResourceCalendarEntity toEntity(ResourceCalendarDto calendar);
    ResourceCalendarDto toDto(ResourceCalendarEntity calendarEntity);
}
