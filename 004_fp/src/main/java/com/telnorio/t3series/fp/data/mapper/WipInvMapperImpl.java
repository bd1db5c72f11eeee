/*
 * Converts one WIP inventory record between its transfer form, WipInvDto, and its persistence
 * form, WipInvEntity, in either direction. Each method builds a new target with its no-arg
 * constructor and copies the same nine properties across, one setter per getter, with no
 * conversion. A record mapped with toEntity and then back with toDto therefore has the same
 * values. The class holds no fields, so one instance can serve any number of callers.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipInvDto;
import com.telnorio.t3series.fp.data.entity.WipInvEntity;

import org.springframework.stereotype.Component;

/**
 * Registering the class as a Spring bean lets it be injected wherever a WipInvMapper is required.
 * Its lack of state makes a shared singleton behave the same as a new instance.
 */
@Component
public class WipInvMapperImpl implements WipInvMapper {

    @Override
    public WipInvEntity toEntity(WipInvDto wipInvDto) {
        // A null dto returns null instead of throwing, so callers mapping an optional value need
        // no check of their own.
        if ( wipInvDto == null ) {
            return null;
        }

        WipInvEntity wipInvEntity = new WipInvEntity();

        // The id is taken from the dto as it is. A dto without an id gives an entity without one.
        wipInvEntity.setId( wipInvDto.getId() );
        wipInvEntity.setPlanScope( wipInvDto.getPlanScope() );
        wipInvEntity.setCreatedBy( wipInvDto.getCreatedBy() );
        wipInvEntity.setCreatedAt( wipInvDto.getCreatedAt() );
        wipInvEntity.setUpdatedBy( wipInvDto.getUpdatedBy() );
        wipInvEntity.setUpdatedAt( wipInvDto.getUpdatedAt() );
        wipInvEntity.setWipId( wipInvDto.getWipId() );
        wipInvEntity.setInventoryCd( wipInvDto.getInventoryCd() );
        wipInvEntity.setQty( wipInvDto.getQty() );

        return wipInvEntity;
    }

    @Override
    public WipInvDto toDto(WipInvEntity wipInvEntity) {
        // The entity direction mirrors toEntity and also answers null with null.
        if ( wipInvEntity == null ) {
            return null;
        }

        WipInvDto wipInvDto = new WipInvDto();

        wipInvDto.setId( wipInvEntity.getId() );
        wipInvDto.setPlanScope( wipInvEntity.getPlanScope() );
        wipInvDto.setCreatedBy( wipInvEntity.getCreatedBy() );
        wipInvDto.setCreatedAt( wipInvEntity.getCreatedAt() );
        wipInvDto.setUpdatedBy( wipInvEntity.getUpdatedBy() );
        wipInvDto.setUpdatedAt( wipInvEntity.getUpdatedAt() );
        wipInvDto.setWipId( wipInvEntity.getWipId() );
        wipInvDto.setInventoryCd( wipInvEntity.getInventoryCd() );
        wipInvDto.setQty( wipInvEntity.getQty() );

        return wipInvDto;
    }
}
