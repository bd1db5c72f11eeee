/*
 * Converts time window records between DTO and entity form, copying eleven properties in each
 * direction into a freshly created object. Null input gives null output, and no value is checked
 * or transformed on the way.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.TimeWindowDto;
import com.telnorio.t3series.fp.data.entity.TimeWindowEntity;

import org.springframework.stereotype.Component;

/**
 * Implement a Mapper automatically with MapStruct for the DTO and Entity class matched by the {@literal @}Mapper annotation.
 */
@Component
public class TimeWindowMapperImpl implements TimeWindowMapper {

    /**
     * A null DTO yields null, not an empty entity, so a missing time window stays distinct from
     * one with all properties unset.
     */
    public TimeWindowEntity toEntity(TimeWindowDto timeWindowDto) {
        if ( timeWindowDto == null ) {
            return null;
        }

        TimeWindowEntity timeWindowEntity = new TimeWindowEntity();

        timeWindowEntity.setId( timeWindowDto.getId() );
        timeWindowEntity.setPlanScope( timeWindowDto.getPlanScope() );
        timeWindowEntity.setCreatedBy( timeWindowDto.getCreatedBy() );
        timeWindowEntity.setCreatedAt( timeWindowDto.getCreatedAt() );
        timeWindowEntity.setUpdatedBy( timeWindowDto.getUpdatedBy() );
        timeWindowEntity.setUpdatedAt( timeWindowDto.getUpdatedAt() );
        // The three route codes are copied independently; nothing checks that they exist or differ
        // from one another.
        timeWindowEntity.setPrevRouteCd( timeWindowDto.getPrevRouteCd() );
        timeWindowEntity.setNextRouteCd( timeWindowDto.getNextRouteCd() );
        timeWindowEntity.setNeckRouteCd( timeWindowDto.getNeckRouteCd() );
        // constraintTime is copied without conversion, so its meaning depends on timeUom
        // travelling with it: a value of 30 stays 30 in whatever unit timeUom names.
        timeWindowEntity.setConstraintTime( timeWindowDto.getConstraintTime() );
        timeWindowEntity.setTimeUom( timeWindowDto.getTimeUom() );

        return timeWindowEntity;
    }

    /**
     * Reverses toEntity over the same eleven properties, so a round trip keeps the constraint time
     * and its unit paired.
     */
    public TimeWindowDto toDto(TimeWindowEntity timeWindowEntity) {
        if ( timeWindowEntity == null ) {
            return null;
        }

        TimeWindowDto timeWindowDto = new TimeWindowDto();

        timeWindowDto.setId( timeWindowEntity.getId() );
        timeWindowDto.setPlanScope( timeWindowEntity.getPlanScope() );
        timeWindowDto.setCreatedBy( timeWindowEntity.getCreatedBy() );
        timeWindowDto.setCreatedAt( timeWindowEntity.getCreatedAt() );
        timeWindowDto.setUpdatedBy( timeWindowEntity.getUpdatedBy() );
        timeWindowDto.setUpdatedAt( timeWindowEntity.getUpdatedAt() );
        timeWindowDto.setPrevRouteCd( timeWindowEntity.getPrevRouteCd() );
        timeWindowDto.setNextRouteCd( timeWindowEntity.getNextRouteCd() );
        timeWindowDto.setNeckRouteCd( timeWindowEntity.getNeckRouteCd() );
        timeWindowDto.setConstraintTime( timeWindowEntity.getConstraintTime() );
        timeWindowDto.setTimeUom( timeWindowEntity.getTimeUom() );

        return timeWindowDto;
    }
}
