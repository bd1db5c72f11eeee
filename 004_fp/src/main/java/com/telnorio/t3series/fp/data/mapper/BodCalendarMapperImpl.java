/*
 * Copies a BodCalendar record between its DTO and entity forms in both directions, with eight
 * properties each way: id, planScope, createdBy/At, updatedBy/At, bodCd and periodCd. Null input
 * returns null. Otherwise a new target is filled from the source's getters with no conversion.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BodCalendarDto;
import com.telnorio.t3series.fp.data.entity.BodCalendarEntity;

import org.springframework.stereotype.Component;

@Component
public class BodCalendarMapperImpl implements BodCalendarMapper {

    @Override
    public BodCalendarEntity toEntity(BodCalendarDto bodCalendarDto) {
        if ( bodCalendarDto == null ) {
            return null;
        }

        // A fresh entity is built on each call, so any property not set below keeps the
        // constructor's default rather than a value from an earlier entity.
        BodCalendarEntity bodCalendarEntity = new BodCalendarEntity();

        bodCalendarEntity.setId( bodCalendarDto.getId() );
        bodCalendarEntity.setPlanScope( bodCalendarDto.getPlanScope() );
        bodCalendarEntity.setCreatedBy( bodCalendarDto.getCreatedBy() );
        bodCalendarEntity.setCreatedAt( bodCalendarDto.getCreatedAt() );
        bodCalendarEntity.setUpdatedBy( bodCalendarDto.getUpdatedBy() );
        bodCalendarEntity.setUpdatedAt( bodCalendarDto.getUpdatedAt() );
        bodCalendarEntity.setBodCd( bodCalendarDto.getBodCd() );
        bodCalendarEntity.setPeriodCd( bodCalendarDto.getPeriodCd() );

        return bodCalendarEntity;
    }

    @Override
    public BodCalendarDto toDto(BodCalendarEntity bodCalendarEntity) {
        // A null entity gives a null DTO.
        if ( bodCalendarEntity == null ) {
            return null;
        }

        BodCalendarDto bodCalendarDto = new BodCalendarDto();

        // Same eight properties in the same order as toEntity, so a change to either class's
        // fields needs matching edits in both methods.
        bodCalendarDto.setId( bodCalendarEntity.getId() );
        bodCalendarDto.setPlanScope( bodCalendarEntity.getPlanScope() );
        bodCalendarDto.setCreatedBy( bodCalendarEntity.getCreatedBy() );
        bodCalendarDto.setCreatedAt( bodCalendarEntity.getCreatedAt() );
        bodCalendarDto.setUpdatedBy( bodCalendarEntity.getUpdatedBy() );
        bodCalendarDto.setUpdatedAt( bodCalendarEntity.getUpdatedAt() );
        bodCalendarDto.setBodCd( bodCalendarEntity.getBodCd() );
        bodCalendarDto.setPeriodCd( bodCalendarEntity.getPeriodCd() );

        return bodCalendarDto;
    }
}
