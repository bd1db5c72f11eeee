/*
 * Copies a WoTerminalInv record between WoTerminalInvDto and WoTerminalInvEntity. It maps six
 * audit and scope fields plus woCd and inventoryCd, each passed straight from getter to setter. A
 * null input gives a null output, and both methods list the same fields, so a round trip carries
 * every mapped field back.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoTerminalInvDto;
import com.telnorio.t3series.fp.data.entity.WoTerminalInvEntity;

import org.springframework.stereotype.Component;

/**
 * Spring bean form of the mapper; code that injects WoTerminalInvMapper can receive this object
 * instead of the interface's INSTANCE constant.
 */
@Component
public class WoTerminalInvMapperImpl implements WoTerminalInvMapper {

    @Override
    public WoTerminalInvEntity toEntity(WoTerminalInvDto woTerminalInvDto) {
        // Returns null instead of an empty entity, so downstream code must handle a null result.
        if (woTerminalInvDto == null)
            return null;

        WoTerminalInvEntity woTerminalInvEntity = new WoTerminalInvEntity();

        woTerminalInvEntity.setId(woTerminalInvDto.getId());
        woTerminalInvEntity.setPlanScope(woTerminalInvDto.getPlanScope());
        woTerminalInvEntity.setCreatedBy(woTerminalInvDto.getCreatedBy());
        woTerminalInvEntity.setCreatedAt(woTerminalInvDto.getCreatedAt());
        woTerminalInvEntity.setUpdatedBy(woTerminalInvDto.getUpdatedBy());
        woTerminalInvEntity.setUpdatedAt(woTerminalInvDto.getUpdatedAt());
        // woCd and inventoryCd are copied without any lookup, so codes that match no existing
        // record pass through unchanged.
        woTerminalInvEntity.setWoCd(woTerminalInvDto.getWoCd());
        woTerminalInvEntity.setInventoryCd(woTerminalInvDto.getInventoryCd());

        return woTerminalInvEntity;
    }

    @Override
    public WoTerminalInvDto toDto(WoTerminalInvEntity woTerminalInvEntity) {
        if (woTerminalInvEntity == null)
            return null;
        
        WoTerminalInvDto woTerminalInvDto = new WoTerminalInvDto();

        woTerminalInvDto.setId(woTerminalInvEntity.getId());
        woTerminalInvDto.setPlanScope(woTerminalInvEntity.getPlanScope());
        woTerminalInvDto.setCreatedBy(woTerminalInvEntity.getCreatedBy());
        woTerminalInvDto.setCreatedAt(woTerminalInvEntity.getCreatedAt());
        woTerminalInvDto.setUpdatedBy(woTerminalInvEntity.getUpdatedBy());
        woTerminalInvDto.setUpdatedAt(woTerminalInvEntity.getUpdatedAt());
        woTerminalInvDto.setWoCd(woTerminalInvEntity.getWoCd());
        woTerminalInvDto.setInventoryCd(woTerminalInvEntity.getInventoryCd());

        return woTerminalInvDto;
    }
}
