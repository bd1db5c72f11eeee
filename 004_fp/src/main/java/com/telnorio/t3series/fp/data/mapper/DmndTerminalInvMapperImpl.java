/*
 * Converts demand terminal inventory records between DTO and entity. Each direction copies eight
 * properties: the id, planScope, four audit fields, dmndCd and inventoryCd. Values go from getter
 * to setter with no checks or conversion. Null input gives null output.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndTerminalInvDto;
import com.telnorio.t3series.fp.data.entity.DmndTerminalInvEntity;

import org.springframework.stereotype.Component;

@Component
public class DmndTerminalInvMapperImpl implements DmndTerminalInvMapper {

    @Override
    public DmndTerminalInvEntity toEntity(DmndTerminalInvDto dmndTerminalInvDto) {
        // Callers receive null for a null DTO and must handle it.
        if ( dmndTerminalInvDto == null ) {
            return null;
        }

        DmndTerminalInvEntity dmndTerminalInvEntity = new DmndTerminalInvEntity();

        // The id is copied from the DTO, so a DTO without an id produces an entity without one.
        dmndTerminalInvEntity.setId( dmndTerminalInvDto.getId() );
        dmndTerminalInvEntity.setPlanScope( dmndTerminalInvDto.getPlanScope() );
        dmndTerminalInvEntity.setCreatedBy( dmndTerminalInvDto.getCreatedBy() );
        dmndTerminalInvEntity.setCreatedAt( dmndTerminalInvDto.getCreatedAt() );
        dmndTerminalInvEntity.setUpdatedBy( dmndTerminalInvDto.getUpdatedBy() );
        dmndTerminalInvEntity.setUpdatedAt( dmndTerminalInvDto.getUpdatedAt() );
        // dmndCd and inventoryCd are copied independently, with no check that either is present or
        // that the pair exists.
        dmndTerminalInvEntity.setDmndCd( dmndTerminalInvDto.getDmndCd() );
        dmndTerminalInvEntity.setInventoryCd( dmndTerminalInvDto.getInventoryCd() );

        return dmndTerminalInvEntity;
    }

    @Override
    public DmndTerminalInvDto toDto(DmndTerminalInvEntity dmndTerminalInvEntity) {
        // A null entity gives null, the same as toEntity.
        if ( dmndTerminalInvEntity == null ) {
            return null;
        }

        DmndTerminalInvDto dmndTerminalInvDto = new DmndTerminalInvDto();

        dmndTerminalInvDto.setId( dmndTerminalInvEntity.getId() );
        dmndTerminalInvDto.setPlanScope( dmndTerminalInvEntity.getPlanScope() );
        dmndTerminalInvDto.setCreatedBy( dmndTerminalInvEntity.getCreatedBy() );
        dmndTerminalInvDto.setCreatedAt( dmndTerminalInvEntity.getCreatedAt() );
        dmndTerminalInvDto.setUpdatedBy( dmndTerminalInvEntity.getUpdatedBy() );
        dmndTerminalInvDto.setUpdatedAt( dmndTerminalInvEntity.getUpdatedAt() );
        dmndTerminalInvDto.setDmndCd( dmndTerminalInvEntity.getDmndCd() );
        // inventoryCd is the last of the eight properties. Any property added to the entity must
        // be added here and in toEntity, or it will not survive a round trip.
        dmndTerminalInvDto.setInventoryCd( dmndTerminalInvEntity.getInventoryCd() );

        return dmndTerminalInvDto;
    }
}
