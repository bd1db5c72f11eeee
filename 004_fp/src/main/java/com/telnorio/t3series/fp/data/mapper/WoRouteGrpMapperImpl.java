/*
 * Copies WoRouteGrp records between WoRouteGrpDto and WoRouteGrpEntity in both directions, one
 * getter-to-setter call per property. Each method returns a new object and the class keeps no
 * state. It serves both as an injectable Spring bean and as the class Mappers.getMapper
 * instantiates for the interface's INSTANCE.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoRouteGrpDto;
import com.telnorio.t3series.fp.data.entity.WoRouteGrpEntity;

import org.springframework.stereotype.Component;

@Component
public class WoRouteGrpMapperImpl implements WoRouteGrpMapper {

    /**
     * A null DTO gives null; any other DTO gives a new entity with all nine properties copied
     * unchanged.
     */
    @Override
    public WoRouteGrpEntity toEntity(WoRouteGrpDto woRouteGrpDto) {
        if ( woRouteGrpDto == null ) {
            return null;
        }

        WoRouteGrpEntity woRouteGrpEntity = new WoRouteGrpEntity();

        woRouteGrpEntity.setId( woRouteGrpDto.getId() );
        woRouteGrpEntity.setPlanScope( woRouteGrpDto.getPlanScope() );
        woRouteGrpEntity.setCreatedBy( woRouteGrpDto.getCreatedBy() );
        woRouteGrpEntity.setCreatedAt( woRouteGrpDto.getCreatedAt() );
        woRouteGrpEntity.setUpdatedBy( woRouteGrpDto.getUpdatedBy() );
        woRouteGrpEntity.setUpdatedAt( woRouteGrpDto.getUpdatedAt() );
        woRouteGrpEntity.setWoCd( woRouteGrpDto.getWoCd() );
        woRouteGrpEntity.setRouteCd( woRouteGrpDto.getRouteCd() );
        // grpPriority is copied as is; no range check, default or reordering happens here.
        woRouteGrpEntity.setGrpPriority( woRouteGrpDto.getGrpPriority() );

        return woRouteGrpEntity;
    }

    /**
     * Mirrors toEntity line for line, with the same null handling, so a property added to one
     * method must also be added to the other.
     */
    @Override
    public WoRouteGrpDto toDto(WoRouteGrpEntity woRouteGrpEntity) {
        if ( woRouteGrpEntity == null ) {
            return null;
        }

        WoRouteGrpDto woRouteGrpDto = new WoRouteGrpDto();

        woRouteGrpDto.setId( woRouteGrpEntity.getId() );
        woRouteGrpDto.setPlanScope( woRouteGrpEntity.getPlanScope() );
        woRouteGrpDto.setCreatedBy( woRouteGrpEntity.getCreatedBy() );
        woRouteGrpDto.setCreatedAt( woRouteGrpEntity.getCreatedAt() );
        woRouteGrpDto.setUpdatedBy( woRouteGrpEntity.getUpdatedBy() );
        woRouteGrpDto.setUpdatedAt( woRouteGrpEntity.getUpdatedAt() );
        woRouteGrpDto.setWoCd( woRouteGrpEntity.getWoCd() );
        woRouteGrpDto.setRouteCd( woRouteGrpEntity.getRouteCd() );
        woRouteGrpDto.setGrpPriority( woRouteGrpEntity.getGrpPriority() );

        return woRouteGrpDto;
    }
}
