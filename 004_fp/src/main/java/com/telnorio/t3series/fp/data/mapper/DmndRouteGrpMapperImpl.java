/*
 * Copies DmndRouteGrpDto into a new DmndRouteGrpEntity and the reverse, property by property, for
 * nine properties. Neither method reorders, defaults or validates anything. grpPriority in
 * particular moves across untouched.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndRouteGrpDto;
import com.telnorio.t3series.fp.data.entity.DmndRouteGrpEntity;

import org.springframework.stereotype.Component;

@Component
public class DmndRouteGrpMapperImpl implements DmndRouteGrpMapper {

    @Override
    public DmndRouteGrpEntity toEntity(DmndRouteGrpDto dmndRouteGrpDto) {
        // Returns null for null input instead of an empty entity.
        if ( dmndRouteGrpDto == null ) {
            return null;
        }

        DmndRouteGrpEntity dmndRouteGrpEntity = new DmndRouteGrpEntity();

        // The id, planScope and the four audit properties come first, the same opening block used
        // by the other Dmnd mappers shown here.
        dmndRouteGrpEntity.setId( dmndRouteGrpDto.getId() );
        dmndRouteGrpEntity.setPlanScope( dmndRouteGrpDto.getPlanScope() );
        dmndRouteGrpEntity.setCreatedBy( dmndRouteGrpDto.getCreatedBy() );
        dmndRouteGrpEntity.setCreatedAt( dmndRouteGrpDto.getCreatedAt() );
        dmndRouteGrpEntity.setUpdatedBy( dmndRouteGrpDto.getUpdatedBy() );
        dmndRouteGrpEntity.setUpdatedAt( dmndRouteGrpDto.getUpdatedAt() );
        dmndRouteGrpEntity.setDmndCd( dmndRouteGrpDto.getDmndCd() );
        dmndRouteGrpEntity.setRouteCd( dmndRouteGrpDto.getRouteCd() );
        // grpPriority is copied as is: a priority of 3 in the DTO is 3 in the entity.
        dmndRouteGrpEntity.setGrpPriority( dmndRouteGrpDto.getGrpPriority() );

        return dmndRouteGrpEntity;
    }

    @Override
    public DmndRouteGrpDto toDto(DmndRouteGrpEntity dmndRouteGrpEntity) {
        // Same null rule as toEntity.
        if ( dmndRouteGrpEntity == null ) {
            return null;
        }

        DmndRouteGrpDto dmndRouteGrpDto = new DmndRouteGrpDto();

        dmndRouteGrpDto.setId( dmndRouteGrpEntity.getId() );
        dmndRouteGrpDto.setPlanScope( dmndRouteGrpEntity.getPlanScope() );
        dmndRouteGrpDto.setCreatedBy( dmndRouteGrpEntity.getCreatedBy() );
        dmndRouteGrpDto.setCreatedAt( dmndRouteGrpEntity.getCreatedAt() );
        dmndRouteGrpDto.setUpdatedBy( dmndRouteGrpEntity.getUpdatedBy() );
        dmndRouteGrpDto.setUpdatedAt( dmndRouteGrpEntity.getUpdatedAt() );
        dmndRouteGrpDto.setDmndCd( dmndRouteGrpEntity.getDmndCd() );
        dmndRouteGrpDto.setRouteCd( dmndRouteGrpEntity.getRouteCd() );
        dmndRouteGrpDto.setGrpPriority( dmndRouteGrpEntity.getGrpPriority() );

        return dmndRouteGrpDto;
    }
}
