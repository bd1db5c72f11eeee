/*
 * Copies WoRouteAssign records between WoRouteAssignDto and WoRouteAssignEntity in both
 * directions, setting each target property from the matching source getter. Both methods create a
 * fresh target and keep no state between calls. The class is a Spring bean and is also what
 * Mappers.getMapper instantiates for the interface's INSTANCE constant.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoRouteAssignDto;
import com.telnorio.t3series.fp.data.entity.WoRouteAssignEntity;

import org.springframework.stereotype.Component;

@Component
public class WoRouteAssignMapperImpl implements WoRouteAssignMapper {

    /**
     * Returns null for a null DTO; otherwise builds a new entity and never touches an entity the
     * caller already has.
     */
    @Override
    public WoRouteAssignEntity toEntity(WoRouteAssignDto woRouteAssignDto) {
        if ( woRouteAssignDto == null ) {
            return null;
        }

        WoRouteAssignEntity woRouteAssignEntity = new WoRouteAssignEntity();

        // Id and audit fields are copied as given, so whatever the caller put in the DTO, null
        // included, reaches the entity.
        woRouteAssignEntity.setId( woRouteAssignDto.getId() );
        woRouteAssignEntity.setPlanScope( woRouteAssignDto.getPlanScope() );
        woRouteAssignEntity.setCreatedBy( woRouteAssignDto.getCreatedBy() );
        woRouteAssignEntity.setCreatedAt( woRouteAssignDto.getCreatedAt() );
        woRouteAssignEntity.setUpdatedBy( woRouteAssignDto.getUpdatedBy() );
        woRouteAssignEntity.setUpdatedAt( woRouteAssignDto.getUpdatedAt() );
        woRouteAssignEntity.setWoCd( woRouteAssignDto.getWoCd() );
        woRouteAssignEntity.setRouteCd( woRouteAssignDto.getRouteCd() );
        // Unlike the resource-assignment mapper, this record carries no resourceCd; only woCd,
        // routeCd and assignYn follow the common fields.
        woRouteAssignEntity.setAssignYn( woRouteAssignDto.getAssignYn() );

        return woRouteAssignEntity;
    }

    /**
     * Reverse of toEntity with identical null handling and property order, so both methods must
     * change together when a property is added.
     */
    @Override
    public WoRouteAssignDto toDto(WoRouteAssignEntity woRouteAssignEntity) {
        if ( woRouteAssignEntity == null ) {
            return null;
        }

        WoRouteAssignDto woRouteAssignDto = new WoRouteAssignDto();

        woRouteAssignDto.setId( woRouteAssignEntity.getId() );
        woRouteAssignDto.setPlanScope( woRouteAssignEntity.getPlanScope() );
        woRouteAssignDto.setCreatedBy( woRouteAssignEntity.getCreatedBy() );
        woRouteAssignDto.setCreatedAt( woRouteAssignEntity.getCreatedAt() );
        woRouteAssignDto.setUpdatedBy( woRouteAssignEntity.getUpdatedBy() );
        woRouteAssignDto.setUpdatedAt( woRouteAssignEntity.getUpdatedAt() );
        woRouteAssignDto.setWoCd( woRouteAssignEntity.getWoCd() );
        woRouteAssignDto.setRouteCd( woRouteAssignEntity.getRouteCd() );
        woRouteAssignDto.setAssignYn( woRouteAssignEntity.getAssignYn() );

        return woRouteAssignDto;
    }
}
