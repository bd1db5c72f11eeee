/*
 * Declares the BundleBorDto and BundleBorEntity conversions, with INSTANCE provided by MapStruct's
 * Mappers lookup for static access.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BundleBorDto;
import com.telnorio.t3series.fp.data.entity.BundleBorEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BundleBorMapper {
    BundleBorMapper INSTANCE = Mappers.getMapper(BundleBorMapper.class);

    BundleBorEntity toEntity(BundleBorDto bundleBorDto);
    BundleBorDto toDto(BundleBorEntity bundleBorEntity);
}
