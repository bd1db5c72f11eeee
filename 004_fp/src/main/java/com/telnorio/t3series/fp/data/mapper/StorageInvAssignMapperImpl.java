/*
 * Converts a storage-to-inventory assignment between its DTO and entity forms. Each method creates
 * an empty target and copies nine properties through getters and setters, in the same order in
 * both directions. Neither method keeps state, and no value is converted or checked.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StorageInvAssignDto;
import com.telnorio.t3series.fp.data.entity.StorageInvAssignEntity;

import org.springframework.stereotype.Component;

@Component
public class StorageInvAssignMapperImpl implements StorageInvAssignMapper {

    @Override
    public StorageInvAssignEntity toEntity(StorageInvAssignDto storageInvAssignDto) {
        // A null DTO yields null, not an empty entity.
        if ( storageInvAssignDto == null ) {
            return null;
        }

        StorageInvAssignEntity storageInvAssignEntity = new StorageInvAssignEntity();

        storageInvAssignEntity.setId( storageInvAssignDto.getId() );
        storageInvAssignEntity.setPlanScope( storageInvAssignDto.getPlanScope() );
        storageInvAssignEntity.setCreatedBy( storageInvAssignDto.getCreatedBy() );
        storageInvAssignEntity.setCreatedAt( storageInvAssignDto.getCreatedAt() );
        storageInvAssignEntity.setUpdatedBy( storageInvAssignDto.getUpdatedBy() );
        storageInvAssignEntity.setUpdatedAt( storageInvAssignDto.getUpdatedAt() );
        // The storage code, inventory code and priority are copied as given, so priority 1 stays
        // 1. Duplicate storage and inventory pairs or equal priorities are not detected here.
        storageInvAssignEntity.setStorageCd( storageInvAssignDto.getStorageCd() );
        storageInvAssignEntity.setInventoryCd( storageInvAssignDto.getInventoryCd() );
        storageInvAssignEntity.setPriority( storageInvAssignDto.getPriority() );

        return storageInvAssignEntity;
    }

    @Override
    public StorageInvAssignDto toDto(StorageInvAssignEntity storageInvAssignEntity) {
        // The same null rule applies: toDto(null) is null.
        if ( storageInvAssignEntity == null ) {
            return null;
        }

        StorageInvAssignDto storageInvAssignDto = new StorageInvAssignDto();

        // Mirrors toEntity property for property, so both lists must change together.
        storageInvAssignDto.setId( storageInvAssignEntity.getId() );
        storageInvAssignDto.setPlanScope( storageInvAssignEntity.getPlanScope() );
        storageInvAssignDto.setCreatedBy( storageInvAssignEntity.getCreatedBy() );
        storageInvAssignDto.setCreatedAt( storageInvAssignEntity.getCreatedAt() );
        storageInvAssignDto.setUpdatedBy( storageInvAssignEntity.getUpdatedBy() );
        storageInvAssignDto.setUpdatedAt( storageInvAssignEntity.getUpdatedAt() );
        storageInvAssignDto.setStorageCd( storageInvAssignEntity.getStorageCd() );
        storageInvAssignDto.setInventoryCd( storageInvAssignEntity.getInventoryCd() );
        storageInvAssignDto.setPriority( storageInvAssignEntity.getPriority() );

        return storageInvAssignDto;
    }
}
