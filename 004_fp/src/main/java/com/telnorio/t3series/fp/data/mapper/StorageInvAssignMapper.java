/*
 * Declares two-way conversion between StorageInvAssignDto and StorageInvAssignEntity; INSTANCE
 * comes from MapStruct's Mappers.getMapper, which looks up StorageInvAssignMapperImpl by its name.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StorageInvAssignDto;
import com.telnorio.t3series.fp.data.entity.StorageInvAssignEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface StorageInvAssignMapper {
    StorageInvAssignMapper INSTANCE = Mappers.getMapper(StorageInvAssignMapper.class);

    StorageInvAssignEntity toEntity(StorageInvAssignDto storageInvAssignDto);
    StorageInvAssignDto toDto(StorageInvAssignEntity storageInvAssignEntity);
}
