/*
 * Converts demand stock policy records between DmndStockPolicyDto and DmndStockPolicyEntity in
 * both directions. Each method copies the same twelve properties by passing each getter's result
 * straight to the matching setter. The two methods mirror each other, so a property added to only
 * one of them is silently lost on a round trip.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndStockPolicyDto;
import com.telnorio.t3series.fp.data.entity.DmndStockPolicyEntity;

import org.springframework.stereotype.Component;

/**
 * The Spring annotation makes this class a bean, so it can be injected wherever a
 * DmndStockPolicyMapper is requested.
 */
@Component
public class DmndStockPolicyMapperImpl implements DmndStockPolicyMapper {

    @Override
    public DmndStockPolicyEntity toEntity(DmndStockPolicyDto dmndStockPolicyDto) {
        // A null DTO yields null rather than an empty entity, so callers must check the result
        // before using it.
        if ( dmndStockPolicyDto == null ) {
            return null;
        }

        DmndStockPolicyEntity dmndStockPolicyEntity = new DmndStockPolicyEntity();

        // The id and audit fields are taken from the DTO as given. A DTO with a null id therefore
        // produces an entity with a null id, and the mapper never assigns one.
        dmndStockPolicyEntity.setId( dmndStockPolicyDto.getId() );
        dmndStockPolicyEntity.setPlanScope( dmndStockPolicyDto.getPlanScope() );
        dmndStockPolicyEntity.setCreatedBy( dmndStockPolicyDto.getCreatedBy() );
        dmndStockPolicyEntity.setCreatedAt( dmndStockPolicyDto.getCreatedAt() );
        dmndStockPolicyEntity.setUpdatedBy( dmndStockPolicyDto.getUpdatedBy() );
        dmndStockPolicyEntity.setUpdatedAt( dmndStockPolicyDto.getUpdatedAt() );
        dmndStockPolicyEntity.setInventoryCd( dmndStockPolicyDto.getInventoryCd() );
        dmndStockPolicyEntity.setDmndCd( dmndStockPolicyDto.getDmndCd() );
        dmndStockPolicyEntity.setPolicyTpCd( dmndStockPolicyDto.getPolicyTpCd() );
        dmndStockPolicyEntity.setPolicy( dmndStockPolicyDto.getPolicy() );
        dmndStockPolicyEntity.setPriority( dmndStockPolicyDto.getPriority() );
        // ascendingYn is copied with no check of its value, so any value on the DTO, null
        // included, reaches the entity unchanged.
        dmndStockPolicyEntity.setAscendingYn( dmndStockPolicyDto.getAscendingYn() );

        return dmndStockPolicyEntity;
    }

    @Override
    public DmndStockPolicyDto toDto(DmndStockPolicyEntity dmndStockPolicyEntity) {
        // Null in, null out, the same as toEntity.
        if ( dmndStockPolicyEntity == null ) {
            return null;
        }

        DmndStockPolicyDto dmndStockPolicyDto = new DmndStockPolicyDto();

        // The id is set first here, while toEntity sets it first as well; it is the set of
        // properties, not their order, that must match between the two methods.
        dmndStockPolicyDto.setId( dmndStockPolicyEntity.getId() );
        dmndStockPolicyDto.setPlanScope( dmndStockPolicyEntity.getPlanScope() );
        dmndStockPolicyDto.setCreatedBy( dmndStockPolicyEntity.getCreatedBy() );
        dmndStockPolicyDto.setCreatedAt( dmndStockPolicyEntity.getCreatedAt() );
        dmndStockPolicyDto.setUpdatedBy( dmndStockPolicyEntity.getUpdatedBy() );
        dmndStockPolicyDto.setUpdatedAt( dmndStockPolicyEntity.getUpdatedAt() );
        dmndStockPolicyDto.setInventoryCd( dmndStockPolicyEntity.getInventoryCd() );
        dmndStockPolicyDto.setDmndCd( dmndStockPolicyEntity.getDmndCd() );
        dmndStockPolicyDto.setPolicyTpCd( dmndStockPolicyEntity.getPolicyTpCd() );
        dmndStockPolicyDto.setPolicy( dmndStockPolicyEntity.getPolicy() );
        dmndStockPolicyDto.setPriority( dmndStockPolicyEntity.getPriority() );
        dmndStockPolicyDto.setAscendingYn( dmndStockPolicyEntity.getAscendingYn() );

        return dmndStockPolicyDto;
    }
}
