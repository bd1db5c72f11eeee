/*
 * Copies AltMatGrp records field by field between DTO and entity, in both directions, using
 * setters on a freshly constructed target. Both methods carry the same twelve fields, id and audit
 * values included, so a round trip keeps them all; a null source gives a null result.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.AltMatGrpDto;
import com.telnorio.t3series.fp.data.entity.AltMatGrpEntity;

import org.springframework.stereotype.Component;

@Component
public class AltMatGrpMapperImpl implements AltMatGrpMapper {

    /**
     * Input rate and priority, along with the inventory, route and group codes, are passed through
     * unchanged; no range or ordering check is made here, so a DTO with any priority value yields
     * an entity with that same value.
     */
    @Override
    public AltMatGrpEntity toEntity(AltMatGrpDto dto) {
        if ( dto == null ) {
            return null;
        }

        AltMatGrpEntity altMatGrpEntity = new AltMatGrpEntity();

        altMatGrpEntity.setId( dto.getId() );
        altMatGrpEntity.setPlanScope( dto.getPlanScope() );
        altMatGrpEntity.setCreatedBy( dto.getCreatedBy() );
        altMatGrpEntity.setCreatedAt( dto.getCreatedAt() );
        altMatGrpEntity.setUpdatedBy( dto.getUpdatedBy() );
        altMatGrpEntity.setUpdatedAt( dto.getUpdatedAt() );
        altMatGrpEntity.setInventoryCd( dto.getInventoryCd() );
        altMatGrpEntity.setRouteCd( dto.getRouteCd() );
        altMatGrpEntity.setMatInventoryGrpCd( dto.getMatInventoryGrpCd() );
        altMatGrpEntity.setInputInventoryGrpCd( dto.getInputInventoryGrpCd() );
        altMatGrpEntity.setInputRate( dto.getInputRate() );
        altMatGrpEntity.setInputPriority( dto.getInputPriority() );

        return altMatGrpEntity;
    }

    /**
     * Reverse of toEntity with the same twelve fields; returns null for a null entity.
     */
    @Override
    public AltMatGrpDto toDto(AltMatGrpEntity entity) {
        if ( entity == null ) {
            return null;
        }

        AltMatGrpDto altMatGrpDto = new AltMatGrpDto();

        altMatGrpDto.setId( entity.getId() );
        altMatGrpDto.setPlanScope( entity.getPlanScope() );
        altMatGrpDto.setCreatedBy( entity.getCreatedBy() );
        altMatGrpDto.setCreatedAt( entity.getCreatedAt() );
        altMatGrpDto.setUpdatedBy( entity.getUpdatedBy() );
        altMatGrpDto.setUpdatedAt( entity.getUpdatedAt() );
        altMatGrpDto.setInventoryCd( entity.getInventoryCd() );
        altMatGrpDto.setRouteCd( entity.getRouteCd() );
        altMatGrpDto.setMatInventoryGrpCd( entity.getMatInventoryGrpCd() );
        altMatGrpDto.setInputInventoryGrpCd( entity.getInputInventoryGrpCd() );
        altMatGrpDto.setInputRate( entity.getInputRate() );
        altMatGrpDto.setInputPriority( entity.getInputPriority() );

        return altMatGrpDto;
    }
}
