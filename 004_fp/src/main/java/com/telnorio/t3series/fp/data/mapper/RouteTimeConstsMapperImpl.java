/*
 * Copies RouteTimeConsts records between DTO and entity form. Each direction makes a new object
 * and transfers ten properties: the six shared id, planScope and created/updated fields, plus
 * routeCd, constsTm, constsTmTpCd and calendarWorkYn. The class has no fields, so calls do not
 * affect one another.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.RouteTimeConstsDto;
import com.telnorio.t3series.fp.data.entity.RouteTimeConstsEntity;

import org.springframework.stereotype.Component;

@Component
public class RouteTimeConstsMapperImpl implements RouteTimeConstsMapper {

    @Override
    public RouteTimeConstsEntity toEntity( RouteTimeConstsDto dto ) {
        // Null input returns null.
        if ( dto == null ) {
            return null;
        }

        RouteTimeConstsEntity routeTimeConstsEntity = new RouteTimeConstsEntity();

        routeTimeConstsEntity.setId( dto.getId() );
        routeTimeConstsEntity.setPlanScope( dto.getPlanScope() );
        routeTimeConstsEntity.setCreatedBy( dto.getCreatedBy() );
        routeTimeConstsEntity.setCreatedAt( dto.getCreatedAt() );
        routeTimeConstsEntity.setUpdatedBy( dto.getUpdatedBy() );
        routeTimeConstsEntity.setUpdatedAt( dto.getUpdatedAt() );
        routeTimeConstsEntity.setRouteCd( dto.getRouteCd() );
        // constsTm is copied together with constsTmTpCd. Dropping either line would leave the
        // entity with one of the pair but not the other.
        routeTimeConstsEntity.setConstsTm( dto.getConstsTm() );
        routeTimeConstsEntity.setConstsTmTpCd( dto.getConstsTmTpCd() );
        routeTimeConstsEntity.setCalendarWorkYn( dto.getCalendarWorkYn() );

        return routeTimeConstsEntity;
    }

    @Override
    public RouteTimeConstsDto toDto( RouteTimeConstsEntity entity ) {
        // Null input returns null here as well.
        if ( entity == null ) {
            return null;
        }

        RouteTimeConstsDto routeTimeConstsDto = new RouteTimeConstsDto();

        // Same ten properties as toEntity; a new field needs adding in both methods.
        routeTimeConstsDto.setId( entity.getId() );
        routeTimeConstsDto.setPlanScope( entity.getPlanScope() );
        routeTimeConstsDto.setCreatedBy( entity.getCreatedBy() );
        routeTimeConstsDto.setCreatedAt( entity.getCreatedAt() );
        routeTimeConstsDto.setUpdatedBy( entity.getUpdatedBy() );
        routeTimeConstsDto.setUpdatedAt( entity.getUpdatedAt() );
        routeTimeConstsDto.setRouteCd( entity.getRouteCd() );
        routeTimeConstsDto.setConstsTm( entity.getConstsTm() );
        routeTimeConstsDto.setConstsTmTpCd( entity.getConstsTmTpCd() );
        routeTimeConstsDto.setCalendarWorkYn( entity.getCalendarWorkYn() );

        return routeTimeConstsDto;
    }
}
