/*
 * Implements CfmActivityMapper by handing thirteen properties from getters on one side to setters
 * on the other, unchanged. Each method returns null for null input and otherwise builds a new
 * object. The class holds no fields, so the Spring bean and INSTANCE behave alike.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CfmActivityDto;
import com.telnorio.t3series.fp.data.entity.CfmActivityEntity;

import org.springframework.stereotype.Component;

@Component
public class CfmActivityMapperImpl implements CfmActivityMapper {

    @Override
    public CfmActivityEntity toEntity(CfmActivityDto dto) {
        // A null DTO gives a null entity rather than an exception, so callers must check the
        // result.
        if ( dto == null ) {
            return null;
        }

        CfmActivityEntity cfmActivityEntity = new CfmActivityEntity();

        // Both the id and activityId are copied as separate properties; neither is derived from
        // the other.
        cfmActivityEntity.setId( dto.getId() );
        cfmActivityEntity.setPlanScope( dto.getPlanScope() );
        cfmActivityEntity.setCreatedBy( dto.getCreatedBy() );
        cfmActivityEntity.setCreatedAt( dto.getCreatedAt() );
        cfmActivityEntity.setUpdatedBy( dto.getUpdatedBy() );
        cfmActivityEntity.setUpdatedAt( dto.getUpdatedAt() );
        cfmActivityEntity.setActivityId( dto.getActivityId() );
        cfmActivityEntity.setWoCd( dto.getWoCd() );
        cfmActivityEntity.setRouteCd( dto.getRouteCd() );
        // qty, startTs and endTs go across as they are, with no range check and no check that
        // startTs precedes endTs.
        cfmActivityEntity.setQty( dto.getQty() );
        cfmActivityEntity.setStartTs( dto.getStartTs() );
        cfmActivityEntity.setEndTs( dto.getEndTs() );
        cfmActivityEntity.setStockUsingTpCd( dto.getStockUsingTpCd() );

        return cfmActivityEntity;
    }

    @Override
    public CfmActivityDto toDto(CfmActivityEntity entity) {
        // A null entity gives a null DTO.
        if ( entity == null ) {
            return null;
        }

        CfmActivityDto cfmActivityDto = new CfmActivityDto();

        cfmActivityDto.setId( entity.getId() );
        cfmActivityDto.setPlanScope( entity.getPlanScope() );
        cfmActivityDto.setCreatedBy( entity.getCreatedBy() );
        cfmActivityDto.setCreatedAt( entity.getCreatedAt() );
        cfmActivityDto.setUpdatedBy( entity.getUpdatedBy() );
        cfmActivityDto.setUpdatedAt( entity.getUpdatedAt() );
        cfmActivityDto.setActivityId( entity.getActivityId() );
        cfmActivityDto.setWoCd( entity.getWoCd() );
        cfmActivityDto.setRouteCd( entity.getRouteCd() );
        cfmActivityDto.setQty( entity.getQty() );
        cfmActivityDto.setStartTs( entity.getStartTs() );
        cfmActivityDto.setEndTs( entity.getEndTs() );
        cfmActivityDto.setStockUsingTpCd( entity.getStockUsingTpCd() );

        return cfmActivityDto;
    }
}
