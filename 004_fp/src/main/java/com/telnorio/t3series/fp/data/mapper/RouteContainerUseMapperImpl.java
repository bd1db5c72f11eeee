/*
 * Copies RouteContainerUse records between DTO and entity form. Each direction creates a new
 * object and transfers eleven properties: the six shared fields id, planScope, createdBy,
 * createdAt, updatedBy and updatedAt, plus containerCd, prevRouteCd, nextRouteCd, useVal and
 * useValTpCd. No state is kept between calls.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.RouteContainerUseDto;
import com.telnorio.t3series.fp.data.entity.RouteContainerUseEntity;

import org.springframework.stereotype.Component;

@Component
public class RouteContainerUseMapperImpl implements RouteContainerUseMapper {

    @Override
    public RouteContainerUseEntity toEntity( RouteContainerUseDto dto ) {
        // Null in gives null out; any other DTO produces a new entity.
        if ( dto == null ) {
            return null;
        }

        RouteContainerUseEntity routeContainerUseEntity = new RouteContainerUseEntity();

        // Values pass through unchanged, so a round trip toDto(toEntity(dto)) returns a different
        // object holding the same eleven property values.
        routeContainerUseEntity.setId( dto.getId() );
        routeContainerUseEntity.setPlanScope( dto.getPlanScope() );
        routeContainerUseEntity.setCreatedBy( dto.getCreatedBy() );
        routeContainerUseEntity.setCreatedAt( dto.getCreatedAt() );
        routeContainerUseEntity.setUpdatedBy( dto.getUpdatedBy() );
        routeContainerUseEntity.setUpdatedAt( dto.getUpdatedAt() );
        routeContainerUseEntity.setContainerCd( dto.getContainerCd() );
        routeContainerUseEntity.setPrevRouteCd( dto.getPrevRouteCd() );
        routeContainerUseEntity.setNextRouteCd( dto.getNextRouteCd() );
        routeContainerUseEntity.setUseVal( dto.getUseVal() );
        routeContainerUseEntity.setUseValTpCd( dto.getUseValTpCd() );

        return routeContainerUseEntity;
    }

    @Override
    public RouteContainerUseDto toDto( RouteContainerUseEntity entity ) {
        // Mirrors toEntity: a null entity gives a null result.
        if ( entity == null ) {
            return null;
        }

        RouteContainerUseDto routeContainerUseDto = new RouteContainerUseDto();

        // The property list matches toEntity, so any new field must be added in both methods.
        routeContainerUseDto.setId( entity.getId() );
        routeContainerUseDto.setPlanScope( entity.getPlanScope() );
        routeContainerUseDto.setCreatedBy( entity.getCreatedBy() );
        routeContainerUseDto.setCreatedAt( entity.getCreatedAt() );
        routeContainerUseDto.setUpdatedBy( entity.getUpdatedBy() );
        routeContainerUseDto.setUpdatedAt( entity.getUpdatedAt() );
        routeContainerUseDto.setContainerCd( entity.getContainerCd() );
        routeContainerUseDto.setPrevRouteCd( entity.getPrevRouteCd() );
        routeContainerUseDto.setNextRouteCd( entity.getNextRouteCd() );
        routeContainerUseDto.setUseVal( entity.getUseVal() );
        routeContainerUseDto.setUseValTpCd( entity.getUseValTpCd() );

        return routeContainerUseDto;
    }
}
