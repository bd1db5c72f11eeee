/*
 * Implements CalendarDtlMapper by handing each listed property from a getter on one side to the
 * matching setter on the other, with no conversion. Each method first returns null for null input
 * and then builds a fresh target object. The class holds no fields, so any instance gives the same
 * results.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CalendarDtlDto;
import com.telnorio.t3series.fp.data.entity.CalendarDtlEntity;

import org.springframework.stereotype.Component;

@Component
public class CalendarDtlMapperImpl implements CalendarDtlMapper {

    @Override
    public CalendarDtlEntity toEntity(CalendarDtlDto dto) {
        if ( dto == null ) {
            return null;
        }

        // Entity properties not assigned below keep the values set by the no-argument constructor.
        CalendarDtlEntity calendarDtlEntity = new CalendarDtlEntity();

        // Fourteen properties go across unchanged, nulls included.
        calendarDtlEntity.setId( dto.getId() );
        calendarDtlEntity.setPlanScope( dto.getPlanScope() );
        calendarDtlEntity.setCreatedBy( dto.getCreatedBy() );
        calendarDtlEntity.setCreatedAt( dto.getCreatedAt() );
        calendarDtlEntity.setUpdatedBy( dto.getUpdatedBy() );
        calendarDtlEntity.setUpdatedAt( dto.getUpdatedAt() );
        calendarDtlEntity.setCalendarCd( dto.getCalendarCd() );
        calendarDtlEntity.setPeriodCd( dto.getPeriodCd() );
        calendarDtlEntity.setCalendarTpCd( dto.getCalendarTpCd() );
        calendarDtlEntity.setPriority( dto.getPriority() );
        // startDt and endDt are copied independently; nothing here compares them or checks that
        // one precedes the other.
        calendarDtlEntity.setStartDt( dto.getStartDt() );
        calendarDtlEntity.setEndDt( dto.getEndDt() );
        calendarDtlEntity.setDisplayColor( dto.getDisplayColor() );
        calendarDtlEntity.setDescTxt( dto.getDescTxt() );

        return calendarDtlEntity;
    }

    @Override
    public CalendarDtlDto toDto(CalendarDtlEntity entity) {
        // A null entity gives a null DTO, so callers must handle the null result.
        if ( entity == null ) {
            return null;
        }

        CalendarDtlDto calendarDtlDto = new CalendarDtlDto();

        // The same fourteen properties as toEntity, in the same order, flow back to the DTO.
        calendarDtlDto.setId( entity.getId() );
        calendarDtlDto.setPlanScope( entity.getPlanScope() );
        calendarDtlDto.setCreatedBy( entity.getCreatedBy() );
        calendarDtlDto.setCreatedAt( entity.getCreatedAt() );
        calendarDtlDto.setUpdatedBy( entity.getUpdatedBy() );
        calendarDtlDto.setUpdatedAt( entity.getUpdatedAt() );
        calendarDtlDto.setCalendarCd( entity.getCalendarCd() );
        calendarDtlDto.setPeriodCd( entity.getPeriodCd() );
        calendarDtlDto.setCalendarTpCd( entity.getCalendarTpCd() );
        calendarDtlDto.setPriority( entity.getPriority() );
        calendarDtlDto.setStartDt( entity.getStartDt() );
        calendarDtlDto.setEndDt( entity.getEndDt() );
        calendarDtlDto.setDisplayColor( entity.getDisplayColor() );
        calendarDtlDto.setDescTxt( entity.getDescTxt() );

        return calendarDtlDto;
    }
}
