/*
 * Declares two-way conversion between SiteDto and SiteEntity; SiteMapperImpl provides it.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.SiteDto;
import com.telnorio.t3series.fp.data.entity.SiteEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface SiteMapper {

    /**
     * Loaded via Mappers.getMapper for non-Spring use.
     */
    SiteMapper INSTANCE = Mappers.getMapper(SiteMapper.class);

    SiteEntity toEntity(SiteDto dto);

    SiteDto toDto(SiteEntity entity);
}
