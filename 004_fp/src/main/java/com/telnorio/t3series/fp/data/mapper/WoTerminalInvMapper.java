/*
 * MapStruct contract that converts a WoTerminalInv record between its DTO and entity forms;
 * INSTANCE resolves reflectively to WoTerminalInvMapperImpl, separate from any Spring bean.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoTerminalInvDto;
import com.telnorio.t3series.fp.data.entity.WoTerminalInvEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoTerminalInvMapper {

    WoTerminalInvMapper INSTANCE = Mappers.getMapper(WoTerminalInvMapper.class);

    WoTerminalInvEntity toEntity(WoTerminalInvDto woTerminalInvDto);
    WoTerminalInvDto toDto(WoTerminalInvEntity woTerminalInvEntity);

}
