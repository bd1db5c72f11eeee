/*
 * Copies a BorCalendar record between its DTO and entity forms in both directions, with ten
 * properties each way. Null input returns null. Otherwise a fresh target receives each source
 * getter's value through the matching setter, so the two methods stay mirror images.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorCalendarDto;
import com.telnorio.t3series.fp.data.entity.BorCalendarEntity;

import org.springframework.stereotype.Component;

@Component
public class BorCalendarMapperImpl implements BorCalendarMapper {

    @Override
    public BorCalendarEntity toEntity(BorCalendarDto borCalendarDto) {
        // A null DTO gives null, not an empty entity.
        if ( borCalendarDto == null ) {
            return null;
        }

        // Properties not set below keep the constructor's defaults.
        BorCalendarEntity borCalendarEntity = new BorCalendarEntity();

        borCalendarEntity.setId( borCalendarDto.getId() );
        borCalendarEntity.setPlanScope( borCalendarDto.getPlanScope() );
        borCalendarEntity.setCreatedBy( borCalendarDto.getCreatedBy() );
        borCalendarEntity.setCreatedAt( borCalendarDto.getCreatedAt() );
        borCalendarEntity.setUpdatedBy( borCalendarDto.getUpdatedBy() );
        borCalendarEntity.setUpdatedAt( borCalendarDto.getUpdatedAt() );
        borCalendarEntity.setRouteCd( borCalendarDto.getRouteCd() );
        borCalendarEntity.setResourceCd( borCalendarDto.getResourceCd() );
        borCalendarEntity.setPeriodCd( borCalendarDto.getPeriodCd() );
        // availYn is passed as-is: whatever value or null the DTO holds reaches the entity
        // unchanged, with no check of its form.
        borCalendarEntity.setAvailYn( borCalendarDto.getAvailYn() );

        return borCalendarEntity;
    }

    @Override
    public BorCalendarDto toDto(BorCalendarEntity borCalendarEntity) {
        // A null entity yields a null DTO.
        if ( borCalendarEntity == null ) {
            return null;
        }

        BorCalendarDto borCalendarDto = new BorCalendarDto();

        // Same ten properties in the same order as toEntity, so a property added to either class
        // needs a line in both methods.
        borCalendarDto.setId( borCalendarEntity.getId() );
        borCalendarDto.setPlanScope( borCalendarEntity.getPlanScope() );
        borCalendarDto.setCreatedBy( borCalendarEntity.getCreatedBy() );
        borCalendarDto.setCreatedAt( borCalendarEntity.getCreatedAt() );
        borCalendarDto.setUpdatedBy( borCalendarEntity.getUpdatedBy() );
        borCalendarDto.setUpdatedAt( borCalendarEntity.getUpdatedAt() );
        borCalendarDto.setRouteCd( borCalendarEntity.getRouteCd() );
        borCalendarDto.setResourceCd( borCalendarEntity.getResourceCd() );
        borCalendarDto.setPeriodCd( borCalendarEntity.getPeriodCd() );
        borCalendarDto.setAvailYn( borCalendarEntity.getAvailYn() );

        return borCalendarDto;
    }
}
