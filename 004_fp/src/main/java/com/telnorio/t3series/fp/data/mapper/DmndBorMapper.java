/*
 * Declares two-way conversion between DmndBorDto and DmndBorEntity. INSTANCE is looked up by
 * Mappers.getMapper from the Impl-suffixed class.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndBorDto;
import com.telnorio.t3series.fp.data.entity.DmndBorEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndBorMapper {
    DmndBorMapper INSTANCE = Mappers.getMapper(DmndBorMapper.class);

    DmndBorEntity toEntity(DmndBorDto dto);
    DmndBorDto toDto(DmndBorEntity entity);
}
