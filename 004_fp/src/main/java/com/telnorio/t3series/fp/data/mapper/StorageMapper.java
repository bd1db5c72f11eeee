/*
 * Declares two-way conversion between StorageDto and StorageEntity; INSTANCE comes from
 * MapStruct's Mappers.getMapper, which looks up StorageMapperImpl by name.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StorageDto;
import com.telnorio.t3series.fp.data.entity.StorageEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface StorageMapper {
    StorageMapper INSTANCE = Mappers.getMapper(StorageMapper.class);

    StorageEntity toEntity(StorageDto storageDto);
    StorageDto toDto(StorageEntity storageEntity);
}
