/*
 * Copies resource-calendar records between the DTO and entity shapes, property by property, and
 * turns a null input into a null output in both directions. The two methods move the same ten
 * properties, so a round trip keeps them. The class has no fields, so the INSTANCE handle and the
 * Spring bean behave alike.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResourceCalendarDto;
import com.telnorio.t3series.fp.data.entity.ResourceCalendarEntity;

import org.springframework.stereotype.Component;

@Component
public class ResourceCalendarMapperImpl implements ResourceCalendarMapper {

    @Override
    public ResourceCalendarEntity toEntity(ResourceCalendarDto dto) {
        // A null DTO returns null, so the caller decides what a missing calendar means.
        if ( dto == null ) {
            return null;
        }

        // A fresh entity per call, so no two results share a target object. Properties not set
        // below keep the constructor's defaults.
        ResourceCalendarEntity resourceCalendarEntity = new ResourceCalendarEntity();

        resourceCalendarEntity.setId( dto.getId() );
        resourceCalendarEntity.setPlanScope( dto.getPlanScope() );
        resourceCalendarEntity.setCreatedBy( dto.getCreatedBy() );
        resourceCalendarEntity.setCreatedAt( dto.getCreatedAt() );
        resourceCalendarEntity.setUpdatedBy( dto.getUpdatedBy() );
        resourceCalendarEntity.setUpdatedAt( dto.getUpdatedAt() );
        resourceCalendarEntity.setResourceCd( dto.getResourceCd() );
        // startTs and endTs are copied exactly as given. Nothing here checks that start comes
        // before end, so an inverted range reaches the entity unchanged.
        resourceCalendarEntity.setStartTs( dto.getStartTs() );
        resourceCalendarEntity.setEndTs( dto.getEndTs() );
        resourceCalendarEntity.setDescTxt( dto.getDescTxt() );

        return resourceCalendarEntity;
    }

    @Override
    public ResourceCalendarDto toDto(ResourceCalendarEntity entity) {
        // Same null rule as toEntity: null in, null out.
        if ( entity == null ) {
            return null;
        }

        ResourceCalendarDto resourceCalendarDto = new ResourceCalendarDto();

        resourceCalendarDto.setId( entity.getId() );
        resourceCalendarDto.setPlanScope( entity.getPlanScope() );
        resourceCalendarDto.setCreatedBy( entity.getCreatedBy() );
        resourceCalendarDto.setCreatedAt( entity.getCreatedAt() );
        resourceCalendarDto.setUpdatedBy( entity.getUpdatedBy() );
        resourceCalendarDto.setUpdatedAt( entity.getUpdatedAt() );
        resourceCalendarDto.setResourceCd( entity.getResourceCd() );
        resourceCalendarDto.setStartTs( entity.getStartTs() );
        resourceCalendarDto.setEndTs( entity.getEndTs() );
        resourceCalendarDto.setDescTxt( entity.getDescTxt() );

        return resourceCalendarDto;
    }
}
