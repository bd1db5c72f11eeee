/*
 * Declares BundleDto and BundleEntity conversions, with INSTANCE supplied by MapStruct's Mappers
 * lookup.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BundleDto;
import com.telnorio.t3series.fp.data.entity.BundleEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BundleMapper {
    BundleMapper INSTANCE = Mappers.getMapper(BundleMapper.class);

    BundleEntity toEntity(BundleDto bundleDto);
    BundleDto toDto(BundleEntity bundleEntity);
}
