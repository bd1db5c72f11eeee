/*
 * Maps RouteGrp records between DTO and entity form. In each direction it copies the six shared
 * fields (id, planScope and the created and updated by/at values) plus routeGrpCd, routeGrpNm and
 * descTxt. Both methods are stateless and return a new object per call.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.RouteGrpDto;
import com.telnorio.t3series.fp.data.entity.RouteGrpEntity;

import org.springframework.stereotype.Component;

@Component
public class RouteGrpMapperImpl implements RouteGrpMapper {

    @Override
    public RouteGrpEntity toEntity( RouteGrpDto dto ) {
        // A null DTO returns null instead of an empty entity.
        if ( dto == null ) {
            return null;
        }

        RouteGrpEntity routeGrpEntity = new RouteGrpEntity();

        // The DTO's id is copied as-is, so a DTO with id 12 becomes an entity with id 12.
        routeGrpEntity.setId( dto.getId() );
        routeGrpEntity.setPlanScope( dto.getPlanScope() );
        routeGrpEntity.setCreatedBy( dto.getCreatedBy() );
        routeGrpEntity.setCreatedAt( dto.getCreatedAt() );
        routeGrpEntity.setUpdatedBy( dto.getUpdatedBy() );
        routeGrpEntity.setUpdatedAt( dto.getUpdatedAt() );
        routeGrpEntity.setRouteGrpCd( dto.getRouteGrpCd() );
        routeGrpEntity.setRouteGrpNm( dto.getRouteGrpNm() );
        routeGrpEntity.setDescTxt( dto.getDescTxt() );

        return routeGrpEntity;
    }

    @Override
    public RouteGrpDto toDto( RouteGrpEntity entity ) {
        // A null entity returns null, the same rule as toEntity.
        if ( entity == null ) {
            return null;
        }

        RouteGrpDto routeGrpDto = new RouteGrpDto();

        routeGrpDto.setId( entity.getId() );
        routeGrpDto.setPlanScope( entity.getPlanScope() );
        routeGrpDto.setCreatedBy( entity.getCreatedBy() );
        routeGrpDto.setCreatedAt( entity.getCreatedAt() );
        routeGrpDto.setUpdatedBy( entity.getUpdatedBy() );
        routeGrpDto.setUpdatedAt( entity.getUpdatedAt() );
        routeGrpDto.setRouteGrpCd( entity.getRouteGrpCd() );
        routeGrpDto.setRouteGrpNm( entity.getRouteGrpNm() );
        routeGrpDto.setDescTxt( entity.getDescTxt() );

        return routeGrpDto;
    }
}
