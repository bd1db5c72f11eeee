/*
 * Declares two-way conversion between BundleBorSetDto and BundleBorSetEntity; INSTANCE is looked
 * up through MapStruct's Mappers factory.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BundleBorSetDto;
import com.telnorio.t3series.fp.data.entity.BundleBorSetEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BundleBorSetMapper {
    BundleBorSetMapper INSTANCE = Mappers.getMapper(BundleBorSetMapper.class);

    BundleBorSetEntity toEntity(BundleBorSetDto bundleBorSetDto);
    BundleBorSetDto toDto(BundleBorSetEntity bundleBorSetEntity);
}
