/*
 * Implements CalendarMstMapper by handing nine properties from getters on one side to setters on
 * the other, unchanged. Each method returns null for null input, otherwise a new object. The class
 * holds no fields, so any instance gives the same results.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CalendarMstDto;
import com.telnorio.t3series.fp.data.entity.CalendarMstEntity;

import org.springframework.stereotype.Component;

@Component
public class CalendarMstMapperImpl implements CalendarMstMapper {

    @Override
    public CalendarMstEntity toEntity(CalendarMstDto dto) {
        if ( dto == null ) {
            return null;
        }

        // Entity properties not assigned below keep what the no-argument constructor leaves in
        // them.
        CalendarMstEntity calendarMstEntity = new CalendarMstEntity();

        // A null value on the DTO, such as a missing calendarNm, stays null on the entity.
        calendarMstEntity.setId( dto.getId() );
        calendarMstEntity.setPlanScope( dto.getPlanScope() );
        calendarMstEntity.setCreatedBy( dto.getCreatedBy() );
        calendarMstEntity.setCreatedAt( dto.getCreatedAt() );
        calendarMstEntity.setUpdatedBy( dto.getUpdatedBy() );
        calendarMstEntity.setUpdatedAt( dto.getUpdatedAt() );
        calendarMstEntity.setCalendarCd( dto.getCalendarCd() );
        calendarMstEntity.setCalendarNm( dto.getCalendarNm() );
        calendarMstEntity.setDescTxt( dto.getDescTxt() );

        return calendarMstEntity;
    }

    @Override
    public CalendarMstDto toDto(CalendarMstEntity entity) {
        // A null entity gives a null DTO, so callers must check the result.
        if ( entity == null ) {
            return null;
        }

        CalendarMstDto calendarMstDto = new CalendarMstDto();

        calendarMstDto.setId( entity.getId() );
        calendarMstDto.setPlanScope( entity.getPlanScope() );
        calendarMstDto.setCreatedBy( entity.getCreatedBy() );
        calendarMstDto.setCreatedAt( entity.getCreatedAt() );
        calendarMstDto.setUpdatedBy( entity.getUpdatedBy() );
        calendarMstDto.setUpdatedAt( entity.getUpdatedAt() );
        calendarMstDto.setCalendarCd( entity.getCalendarCd() );
        calendarMstDto.setCalendarNm( entity.getCalendarNm() );
        calendarMstDto.setDescTxt( entity.getDescTxt() );

        return calendarMstDto;
    }
}
