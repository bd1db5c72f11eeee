/*
 * Maps Route records between DTO and entity form. Each direction builds a new object and copies
 * eighteen properties: the six shared id, planScope and created/updated fields, and twelve route
 * fields such as routeGrpCd, stageCd, the two Yn flags, and lotSizeMin, lotSizeMax and
 * lotSizeMultiplr. Both methods list the same properties, only in a different order, and the class
 * keeps no state.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.RouteDto;
import com.telnorio.t3series.fp.data.entity.RouteEntity;

import org.springframework.stereotype.Component;

@Component
public class RouteMapperImpl implements RouteMapper {

    @Override
    public RouteEntity toEntity( RouteDto dto ) {
        // A null DTO gives a null result.
        if ( dto == null ) {
            return null;
        }

        RouteEntity routeEntity = new RouteEntity();

        routeEntity.setId( dto.getId() );
        routeEntity.setPlanScope( dto.getPlanScope() );
        routeEntity.setCreatedBy( dto.getCreatedBy() );
        routeEntity.setCreatedAt( dto.getCreatedAt() );
        routeEntity.setUpdatedBy( dto.getUpdatedBy() );
        routeEntity.setUpdatedAt( dto.getUpdatedAt() );
        routeEntity.setRouteCd( dto.getRouteCd() );
        routeEntity.setRouteNm( dto.getRouteNm() );
        routeEntity.setRouteGrpCd( dto.getRouteGrpCd() );
        routeEntity.setStageCd( dto.getStageCd() );
        routeEntity.setCandidatePeriodCnt( dto.getCandidatePeriodCnt() );
        routeEntity.setDivideTpCd( dto.getDivideTpCd() );
        routeEntity.setBatchRouteYn( dto.getBatchRouteYn() );
        routeEntity.setLazyJcTimeYn( dto.getLazyJcTimeYn() );
        // lotSizeMin, lotSizeMax and lotSizeMultiplr are passed through as given, with no range
        // check in this method.
        routeEntity.setLotSizeMin( dto.getLotSizeMin() );
        routeEntity.setLotSizeMax( dto.getLotSizeMax() );
        routeEntity.setLotSizeMultiplr( dto.getLotSizeMultiplr() );
        routeEntity.setDescTxt( dto.getDescTxt() );

        return routeEntity;
    }

    @Override
    public RouteDto toDto( RouteEntity entity ) {
        // A null entity gives a null result.
        if ( entity == null ) {
            return null;
        }

        RouteDto routeDto = new RouteDto();

        routeDto.setId( entity.getId() );
        routeDto.setPlanScope( entity.getPlanScope() );
        routeDto.setCreatedBy( entity.getCreatedBy() );
        routeDto.setCreatedAt( entity.getCreatedAt() );
        routeDto.setUpdatedBy( entity.getUpdatedBy() );
        routeDto.setUpdatedAt( entity.getUpdatedAt() );
        // stageCd is set ahead of routeCd here, unlike in toEntity. Because each line reads only
        // from the entity, the order has no effect on the values copied.
        routeDto.setStageCd( entity.getStageCd() );
        routeDto.setRouteCd( entity.getRouteCd() );
        routeDto.setRouteNm( entity.getRouteNm() );
        routeDto.setRouteGrpCd( entity.getRouteGrpCd() );
        routeDto.setCandidatePeriodCnt( entity.getCandidatePeriodCnt() );
        routeDto.setDivideTpCd( entity.getDivideTpCd() );
        routeDto.setBatchRouteYn( entity.getBatchRouteYn() );
        routeDto.setLazyJcTimeYn( entity.getLazyJcTimeYn() );
        routeDto.setLotSizeMin( entity.getLotSizeMin() );
        routeDto.setLotSizeMax( entity.getLotSizeMax() );
        routeDto.setLotSizeMultiplr( entity.getLotSizeMultiplr() );
        routeDto.setDescTxt( entity.getDescTxt() );

        return routeDto;
    }
}
