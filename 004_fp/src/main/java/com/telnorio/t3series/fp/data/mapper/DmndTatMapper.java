/*
 * Declares the two-way mapping between DmndTatDto and DmndTatEntity, which DmndTatMapperImpl in
 * this package implements.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndTatDto;
import com.telnorio.t3series.fp.data.entity.DmndTatEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndTatMapper {

    /**
     * Mappers.getMapper loads and instantiates DmndTatMapperImpl by name, so INSTANCE is an object
     * separate from any Spring bean of that class.
     */
    DmndTatMapper INSTANCE = Mappers.getMapper(DmndTatMapper.class);

    DmndTatEntity toEntity(DmndTatDto dmndTatDto);

    DmndTatDto toDto(DmndTatEntity dmndTatEntity);
}
