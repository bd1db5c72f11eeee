/*
 * Converts DmndBomRoutingDto objects to DmndBomRoutingEntity objects and back, property by
 * property. toEntity and toDto each build a fresh target with its no-argument constructor and pass
 * every listed getter value to the setter of the same name. Both directions cover the same
 * fourteen properties: the id, plan scope, four created/updated audit values, dmndCd,
 * operationTpCd, routeCd, inventoryCd, bomTpCd, bomRate, priority and inputTpCd. Properties of
 * either class that are not listed keep whatever the constructor gives them.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndBomRoutingDto;
import com.telnorio.t3series.fp.data.entity.DmndBomRoutingEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so it can be injected wherever a DmndBomRoutingMapper is required.
 * It has no fields, so one instance can be shared by all callers.
 */
@Component
public class DmndBomRoutingMapperImpl implements DmndBomRoutingMapper {

    @Override
    public DmndBomRoutingEntity toEntity(DmndBomRoutingDto dto) {
        // A null DTO gives back null rather than an empty entity, so callers must check the result
        // before using it.
        if ( dto == null ) {
            return null;
        }

        DmndBomRoutingEntity dmndBomRoutingEntity = new DmndBomRoutingEntity();

        // A null value in the DTO is still passed to the setter, so it replaces any value the new
        // entity's constructor set. A property added to both classes is only carried over once a
        // line is added here and in toDto.
        dmndBomRoutingEntity.setId( dto.getId() );
        dmndBomRoutingEntity.setPlanScope( dto.getPlanScope() );
        dmndBomRoutingEntity.setCreatedBy( dto.getCreatedBy() );
        dmndBomRoutingEntity.setCreatedAt( dto.getCreatedAt() );
        dmndBomRoutingEntity.setUpdatedBy( dto.getUpdatedBy() );
        dmndBomRoutingEntity.setUpdatedAt( dto.getUpdatedAt() );
        dmndBomRoutingEntity.setDmndCd( dto.getDmndCd() );
        dmndBomRoutingEntity.setOperationTpCd( dto.getOperationTpCd() );
        dmndBomRoutingEntity.setRouteCd( dto.getRouteCd() );
        dmndBomRoutingEntity.setInventoryCd( dto.getInventoryCd() );
        dmndBomRoutingEntity.setBomTpCd( dto.getBomTpCd() );
        dmndBomRoutingEntity.setBomRate( dto.getBomRate() );
        dmndBomRoutingEntity.setPriority( dto.getPriority() );
        dmndBomRoutingEntity.setInputTpCd( dto.getInputTpCd() );

        return dmndBomRoutingEntity;
    }

    @Override
    public DmndBomRoutingDto toDto(DmndBomRoutingEntity entity) {
        // Same null rule as toEntity: a null entity gives a null DTO.
        if ( entity == null ) {
            return null;
        }

        DmndBomRoutingDto dmndBomRoutingDto = new DmndBomRoutingDto();

        // Mirrors the property list in toEntity line for line, so a DTO that goes to an entity and
        // back carries the same fourteen values.
        dmndBomRoutingDto.setId( entity.getId() );
        dmndBomRoutingDto.setPlanScope( entity.getPlanScope() );
        dmndBomRoutingDto.setCreatedBy( entity.getCreatedBy() );
        dmndBomRoutingDto.setCreatedAt( entity.getCreatedAt() );
        dmndBomRoutingDto.setUpdatedBy( entity.getUpdatedBy() );
        dmndBomRoutingDto.setUpdatedAt( entity.getUpdatedAt() );
        dmndBomRoutingDto.setDmndCd( entity.getDmndCd() );
        dmndBomRoutingDto.setOperationTpCd( entity.getOperationTpCd() );
        dmndBomRoutingDto.setRouteCd( entity.getRouteCd() );
        dmndBomRoutingDto.setInventoryCd( entity.getInventoryCd() );
        dmndBomRoutingDto.setBomTpCd( entity.getBomTpCd() );
        dmndBomRoutingDto.setBomRate( entity.getBomRate() );
        dmndBomRoutingDto.setPriority( entity.getPriority() );
        dmndBomRoutingDto.setInputTpCd( entity.getInputTpCd() );

        return dmndBomRoutingDto;
    }
}
