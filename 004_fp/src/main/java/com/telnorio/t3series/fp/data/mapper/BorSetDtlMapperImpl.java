/*
 * Implements BorSetDtlMapper by copying eleven properties between BorSetDtlDto and
 * BorSetDtlEntity, creating a new target object on each call. The two directions list the same
 * properties in the same order, so each undoes the other. The class holds no state, so the
 * Spring-managed instance and the one held in the interface's INSTANCE field behave alike.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.entity.BorSetDtlEntity;

import org.springframework.stereotype.Component;

@Component
public class BorSetDtlMapperImpl implements BorSetDtlMapper {

    /**
     * Null input yields null. Otherwise the id, plan scope, four audit fields, set code, route,
     * resource, resource type and description are copied.
     */
    @Override
    public BorSetDtlEntity toEntity(BorSetDtlDto borSetDtlDto) {
        if ( borSetDtlDto == null ) {
            return null;
        }

        BorSetDtlEntity borSetDtlEntity = new BorSetDtlEntity();

        borSetDtlEntity.setId( borSetDtlDto.getId() );
        borSetDtlEntity.setPlanScope( borSetDtlDto.getPlanScope() );
        borSetDtlEntity.setCreatedBy( borSetDtlDto.getCreatedBy() );
        borSetDtlEntity.setCreatedAt( borSetDtlDto.getCreatedAt() );
        borSetDtlEntity.setUpdatedBy( borSetDtlDto.getUpdatedBy() );
        borSetDtlEntity.setUpdatedAt( borSetDtlDto.getUpdatedAt() );
        borSetDtlEntity.setBorSetCd( borSetDtlDto.getBorSetCd() );
        borSetDtlEntity.setRouteCd( borSetDtlDto.getRouteCd() );
        borSetDtlEntity.setResourceCd( borSetDtlDto.getResourceCd() );
        borSetDtlEntity.setResourceTpCd( borSetDtlDto.getResourceTpCd() );
        borSetDtlEntity.setDescTxt( borSetDtlDto.getDescTxt() );

        return borSetDtlEntity;
    }

    /**
     * Mirror of toEntity. A property added to one method but not the other would be lost on a
     * round trip.
     */
    @Override
    public BorSetDtlDto toDto(BorSetDtlEntity borSetDtlEntity) {
        if ( borSetDtlEntity == null ) {
            return null;
        }

        BorSetDtlDto borSetDtlDto = new BorSetDtlDto();

        borSetDtlDto.setId( borSetDtlEntity.getId() );
        borSetDtlDto.setPlanScope( borSetDtlEntity.getPlanScope() );
        borSetDtlDto.setCreatedBy( borSetDtlEntity.getCreatedBy() );
        borSetDtlDto.setCreatedAt( borSetDtlEntity.getCreatedAt() );
        borSetDtlDto.setUpdatedBy( borSetDtlEntity.getUpdatedBy() );
        borSetDtlDto.setUpdatedAt( borSetDtlEntity.getUpdatedAt() );
        borSetDtlDto.setBorSetCd( borSetDtlEntity.getBorSetCd() );
        borSetDtlDto.setRouteCd( borSetDtlEntity.getRouteCd() );
        borSetDtlDto.setResourceCd( borSetDtlEntity.getResourceCd() );
        borSetDtlDto.setResourceTpCd( borSetDtlEntity.getResourceTpCd() );
        borSetDtlDto.setDescTxt( borSetDtlEntity.getDescTxt() );

        return borSetDtlDto;
    }
}
