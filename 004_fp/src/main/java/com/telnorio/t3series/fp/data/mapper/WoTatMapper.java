/*
 * MapStruct contract that converts a WoTat record between its DTO and entity forms; INSTANCE
 * resolves reflectively to WoTatMapperImpl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoTatDto;
import com.telnorio.t3series.fp.data.entity.WoTatEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoTatMapper {

    WoTatMapper INSTANCE = Mappers.getMapper(WoTatMapper.class);

    WoTatEntity toEntity(WoTatDto woTatDto);
    WoTatDto toDto(WoTatEntity woTatEntity);

}
