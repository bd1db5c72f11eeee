/*
 * Declares the conversion pair between WipInvDto and WipInvEntity through MapStruct's @Mapper
 * contract.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipInvDto;
import com.telnorio.t3series.fp.data.entity.WipInvEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WipInvMapper {
    /**
     * Resolved reflectively on first use, for callers outside Spring.
     */
    WipInvMapper INSTANCE = Mappers.getMapper(WipInvMapper.class);

    WipInvEntity toEntity(WipInvDto wipInvDto);

    WipInvDto toDto(WipInvEntity wipInvEntity);
}
