/*
 * Declares the two-way mapping between DmndTerminalInvDto and DmndTerminalInvEntity, which
 * DmndTerminalInvMapperImpl implements.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndTerminalInvDto;
import com.telnorio.t3series.fp.data.entity.DmndTerminalInvEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndTerminalInvMapper {
    /**
     * Mappers.getMapper instantiates DmndTerminalInvMapperImpl by name, which gives an instance
     * separate from the Spring bean.
     */
    DmndTerminalInvMapper INSTANCE = Mappers.getMapper(DmndTerminalInvMapper.class);

    DmndTerminalInvEntity toEntity(DmndTerminalInvDto dmndTerminalInvDto);

    DmndTerminalInvDto toDto(DmndTerminalInvEntity dmndTerminalInvEntity);
}
