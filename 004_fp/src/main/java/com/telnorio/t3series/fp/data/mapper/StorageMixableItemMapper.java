/*
 * Declares the two-way conversion between StorageMixableItemDto and StorageMixableItemEntity for
 * MapStruct to implement.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StorageMixableItemDto;
import com.telnorio.t3series.fp.data.entity.StorageMixableItemEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface StorageMixableItemMapper {
    /**
     * Resolved reflectively once, so callers outside Spring can convert without injection.
     */
    StorageMixableItemMapper INSTANCE = Mappers.getMapper(StorageMixableItemMapper.class);

    StorageMixableItemEntity toEntity(StorageMixableItemDto storageMixableItemDto);

    StorageMixableItemDto toDto(StorageMixableItemEntity storageMixableItemEntity);
}
