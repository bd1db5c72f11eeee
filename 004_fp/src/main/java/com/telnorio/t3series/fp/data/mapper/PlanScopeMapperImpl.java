/*
 * Converts between PlanScopeDto and PlanScopeEntity in both directions by copying twelve
 * properties one by one, each from a getter to the matching setter. As a Spring component it can
 * be injected wherever a PlanScopeMapper is needed. toEntity and toDto share no state and build a
 * new object on each call, and a null argument gives a null result rather than an empty object.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanScopeDto;
import com.telnorio.t3series.fp.data.entity.PlanScopeEntity;

import org.springframework.stereotype.Component;

@Component
public class PlanScopeMapperImpl implements PlanScopeMapper {

    @Override
    public PlanScopeEntity toEntity(PlanScopeDto dto) {
        // Null in, null out: callers that map an optional lookup result need no check of their
        // own, but they must handle a null return.
        if ( dto == null ) {
            return null;
        }

        // Any property not set below keeps whatever the no-argument constructor leaves in it.
        PlanScopeEntity planScopeEntity = new PlanScopeEntity();

        planScopeEntity.setId( dto.getId() );
        planScopeEntity.setPlanScope( dto.getPlanScope() );
        planScopeEntity.setCreatedBy( dto.getCreatedBy() );
        planScopeEntity.setCreatedAt( dto.getCreatedAt() );
        planScopeEntity.setUpdatedBy( dto.getUpdatedBy() );
        planScopeEntity.setUpdatedAt( dto.getUpdatedAt() );
        planScopeEntity.setPlanScopeNm( dto.getPlanScopeNm() );
        planScopeEntity.setEngineScheme( dto.getEngineScheme() );
        planScopeEntity.setEngineHost( dto.getEngineHost() );
        planScopeEntity.setEnginePort( dto.getEnginePort() );
        planScopeEntity.setSeq( dto.getSeq() );
        planScopeEntity.setDescTxt( dto.getDescTxt() );

        return planScopeEntity;
    }

    @Override
    public PlanScopeDto toDto(PlanScopeEntity entity) {
        // Same null rule as toEntity, so a null passes through both methods unchanged.
        if ( entity == null ) {
            return null;
        }

        PlanScopeDto planScopeDto = new PlanScopeDto();

        planScopeDto.setId( entity.getId() );
        planScopeDto.setPlanScope( entity.getPlanScope() );
        planScopeDto.setCreatedBy( entity.getCreatedBy() );
        planScopeDto.setCreatedAt( entity.getCreatedAt() );
        planScopeDto.setUpdatedBy( entity.getUpdatedBy() );
        planScopeDto.setUpdatedAt( entity.getUpdatedAt() );
        planScopeDto.setPlanScopeNm( entity.getPlanScopeNm() );
        planScopeDto.setEngineScheme( entity.getEngineScheme() );
        planScopeDto.setEngineHost( entity.getEngineHost() );
        planScopeDto.setEnginePort( entity.getEnginePort() );
        planScopeDto.setSeq( entity.getSeq() );
        planScopeDto.setDescTxt( entity.getDescTxt() );

        return planScopeDto;
    }
}
