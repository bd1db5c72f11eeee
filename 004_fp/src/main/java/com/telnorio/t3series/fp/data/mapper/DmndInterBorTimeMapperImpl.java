/*
 * Converts between DmndInterBorTimeDto and DmndInterBorTimeEntity in both directions. Each method
 * builds a fresh target and copies sixteen properties through the same-named getter and setter:
 * the id, plan scope, four audit values, dmndCd, a previous and a next route/resource code pair,
 * four time values and timeUom. No value is converted or checked.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndInterBorTimeDto;
import com.telnorio.t3series.fp.data.entity.DmndInterBorTimeEntity;

import org.springframework.stereotype.Component;

/**
 * A Spring bean with no state, so concurrent callers can share the single injected instance.
 */
@Component
public class DmndInterBorTimeMapperImpl implements DmndInterBorTimeMapper {

    @Override
    public DmndInterBorTimeEntity toEntity(DmndInterBorTimeDto dto) {
        // A null DTO yields null; otherwise an entity is always returned, even if every property
        // in the DTO is null.
        if ( dto == null ) {
            return null;
        }

        DmndInterBorTimeEntity dmndInterBorTimeEntity = new DmndInterBorTimeEntity();

        // Null values overwrite any defaults in the new entity, because each setter is called
        // unconditionally.
        dmndInterBorTimeEntity.setId( dto.getId() );
        dmndInterBorTimeEntity.setPlanScope( dto.getPlanScope() );
        dmndInterBorTimeEntity.setCreatedBy( dto.getCreatedBy() );
        dmndInterBorTimeEntity.setCreatedAt( dto.getCreatedAt() );
        dmndInterBorTimeEntity.setUpdatedBy( dto.getUpdatedBy() );
        dmndInterBorTimeEntity.setUpdatedAt( dto.getUpdatedAt() );
        dmndInterBorTimeEntity.setDmndCd( dto.getDmndCd() );
        // The previous and next codes each keep their own side. Nothing is swapped or compared, so
        // a pair whose previous and next codes are equal is copied as it is.
        dmndInterBorTimeEntity.setPrevRouteCd( dto.getPrevRouteCd() );
        dmndInterBorTimeEntity.setPrevResourceCd( dto.getPrevResourceCd() );
        dmndInterBorTimeEntity.setNextRouteCd( dto.getNextRouteCd() );
        dmndInterBorTimeEntity.setNextResourceCd( dto.getNextResourceCd() );
        // The four time values and their timeUom are copied as raw values. For example, a moveTime
        // of 15 with a given unit code arrives as 15 with that code and is not rescaled.
        dmndInterBorTimeEntity.setQueueTime( dto.getQueueTime() );
        dmndInterBorTimeEntity.setSetupTime( dto.getSetupTime() );
        dmndInterBorTimeEntity.setWaitTime( dto.getWaitTime() );
        dmndInterBorTimeEntity.setMoveTime( dto.getMoveTime() );
        dmndInterBorTimeEntity.setTimeUom( dto.getTimeUom() );

        return dmndInterBorTimeEntity;
    }

    @Override
    public DmndInterBorTimeDto toDto(DmndInterBorTimeEntity entity) {
        // A null entity yields a null DTO.
        if ( entity == null ) {
            return null;
        }

        DmndInterBorTimeDto dmndInterBorTimeDto = new DmndInterBorTimeDto();

        // Mirrors toEntity's sixteen properties in the same order. A new property needs a line in
        // both methods.
        dmndInterBorTimeDto.setId( entity.getId() );
        dmndInterBorTimeDto.setPlanScope( entity.getPlanScope() );
        dmndInterBorTimeDto.setCreatedBy( entity.getCreatedBy() );
        dmndInterBorTimeDto.setCreatedAt( entity.getCreatedAt() );
        dmndInterBorTimeDto.setUpdatedBy( entity.getUpdatedBy() );
        dmndInterBorTimeDto.setUpdatedAt( entity.getUpdatedAt() );
        dmndInterBorTimeDto.setDmndCd( entity.getDmndCd() );
        dmndInterBorTimeDto.setPrevRouteCd( entity.getPrevRouteCd() );
        dmndInterBorTimeDto.setPrevResourceCd( entity.getPrevResourceCd() );
        dmndInterBorTimeDto.setNextRouteCd( entity.getNextRouteCd() );
        dmndInterBorTimeDto.setNextResourceCd( entity.getNextResourceCd() );
        dmndInterBorTimeDto.setQueueTime( entity.getQueueTime() );
        dmndInterBorTimeDto.setSetupTime( entity.getSetupTime() );
        dmndInterBorTimeDto.setWaitTime( entity.getWaitTime() );
        dmndInterBorTimeDto.setMoveTime( entity.getMoveTime() );
        dmndInterBorTimeDto.setTimeUom( entity.getTimeUom() );

        return dmndInterBorTimeDto;
    }
}
