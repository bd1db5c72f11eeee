/*
 * Converts RouteSync records between DTO and entity form. Each call creates a new object and
 * copies ten properties: the six shared id, planScope and created/updated fields, plus
 * prevInventoryCd, prevRouteCd, nextInventoryCd and nextRouteCd. No state is kept, so one instance
 * serves all callers.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.RouteSyncDto;
import com.telnorio.t3series.fp.data.entity.RouteSyncEntity;

import org.springframework.stereotype.Component;

@Component
public class RouteSyncMapperImpl implements RouteSyncMapper {

    @Override
    public RouteSyncEntity toEntity( RouteSyncDto dto ) {
        // A null DTO gives null.
        if ( dto == null ) {
            return null;
        }

        RouteSyncEntity routeSyncEntity = new RouteSyncEntity();

        routeSyncEntity.setId( dto.getId() );
        routeSyncEntity.setPlanScope( dto.getPlanScope() );
        routeSyncEntity.setCreatedBy( dto.getCreatedBy() );
        routeSyncEntity.setCreatedAt( dto.getCreatedAt() );
        routeSyncEntity.setUpdatedBy( dto.getUpdatedBy() );
        routeSyncEntity.setUpdatedAt( dto.getUpdatedAt() );
        // Each prev and next code is copied from its same-named getter, so the direction of the
        // pair is kept. For example, a DTO with prevRouteCd R1 and nextRouteCd R2 yields an entity
        // with those same two values.
        routeSyncEntity.setPrevInventoryCd( dto.getPrevInventoryCd() );
        routeSyncEntity.setPrevRouteCd( dto.getPrevRouteCd() );
        routeSyncEntity.setNextInventoryCd( dto.getNextInventoryCd() );
        routeSyncEntity.setNextRouteCd( dto.getNextRouteCd() );

        return routeSyncEntity;
    }

    @Override
    public RouteSyncDto toDto( RouteSyncEntity entity ) {
        // A null entity gives null.
        if ( entity == null ) {
            return null;
        }

        RouteSyncDto routeSyncDto = new RouteSyncDto();

        routeSyncDto.setId( entity.getId() );
        routeSyncDto.setPlanScope( entity.getPlanScope() );
        routeSyncDto.setCreatedBy( entity.getCreatedBy() );
        routeSyncDto.setCreatedAt( entity.getCreatedAt() );
        routeSyncDto.setUpdatedBy( entity.getUpdatedBy() );
        routeSyncDto.setUpdatedAt( entity.getUpdatedAt() );
        routeSyncDto.setPrevInventoryCd( entity.getPrevInventoryCd() );
        routeSyncDto.setPrevRouteCd( entity.getPrevRouteCd() );
        routeSyncDto.setNextInventoryCd( entity.getNextInventoryCd() );
        routeSyncDto.setNextRouteCd( entity.getNextRouteCd() );

        return routeSyncDto;
    }
}
