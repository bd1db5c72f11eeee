/*
 * Converts a storage record between its DTO and entity forms. Each method creates an empty target
 * and copies ten properties through getters and setters, the same set in the same order both ways.
 * Neither method keeps state between calls, and no value is converted or checked.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StorageDto;
import com.telnorio.t3series.fp.data.entity.StorageEntity;

import org.springframework.stereotype.Component;

@Component
public class StorageMapperImpl implements StorageMapper {

    @Override
    public StorageEntity toEntity(StorageDto storageDto) {
        // A null DTO yields null, not an empty entity.
        if ( storageDto == null ) {
            return null;
        }

        StorageEntity storageEntity = new StorageEntity();

        storageEntity.setId( storageDto.getId() );
        storageEntity.setPlanScope( storageDto.getPlanScope() );
        storageEntity.setCreatedBy( storageDto.getCreatedBy() );
        storageEntity.setCreatedAt( storageDto.getCreatedAt() );
        storageEntity.setUpdatedBy( storageDto.getUpdatedBy() );
        storageEntity.setUpdatedAt( storageDto.getUpdatedAt() );
        storageEntity.setStorageCd( storageDto.getStorageCd() );
        storageEntity.setStorageNm( storageDto.getStorageNm() );
        // Maximum capacity is copied unchanged, so 0 stays 0; nothing here rejects a zero or
        // negative capacity.
        storageEntity.setMaxCapacity( storageDto.getMaxCapacity() );
        storageEntity.setDescTxt( storageDto.getDescTxt() );

        return storageEntity;
    }

    @Override
    public StorageDto toDto(StorageEntity storageEntity) {
        // The same null rule applies: toDto(null) is null.
        if ( storageEntity == null ) {
            return null;
        }

        StorageDto storageDto = new StorageDto();

        // Mirrors toEntity, so a property added to one list must also be added to the other.
        storageDto.setId( storageEntity.getId() );
        storageDto.setPlanScope( storageEntity.getPlanScope() );
        storageDto.setCreatedBy( storageEntity.getCreatedBy() );
        storageDto.setCreatedAt( storageEntity.getCreatedAt() );
        storageDto.setUpdatedBy( storageEntity.getUpdatedBy() );
        storageDto.setUpdatedAt( storageEntity.getUpdatedAt() );
        storageDto.setStorageCd( storageEntity.getStorageCd() );
        storageDto.setStorageNm( storageEntity.getStorageNm() );
        storageDto.setMaxCapacity( storageEntity.getMaxCapacity() );
        storageDto.setDescTxt( storageEntity.getDescTxt() );

        return storageDto;
    }
}
