/*
 * Copies the ten shared storage-mixable-item properties between the DTO and the entity in both
 * directions, building a new target object on each call. Neither method keeps state, so the Spring
 * bean and the interface's INSTANCE field behave the same.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StorageMixableItemDto;
import com.telnorio.t3series.fp.data.entity.StorageMixableItemEntity;

import org.springframework.stereotype.Component;

/**
 * Implement a Mapper automatically with MapStruct for the DTO and Entity class matched by the {@literal @}Mapper annotation.
 */
@Component
public class StorageMixableItemMapperImpl implements StorageMixableItemMapper {

    /**
     * Returns null for null input rather than throwing, so callers must null-check the result.
     * Otherwise each source getter's result goes straight to the matching setter, with no
     * conversion or validation.
     */
    public StorageMixableItemEntity toEntity(StorageMixableItemDto storageMixableItemDto) {
        if ( storageMixableItemDto == null ) {
            return null;
        }

        StorageMixableItemEntity storageMixableItemEntity = new StorageMixableItemEntity();

        storageMixableItemEntity.setId( storageMixableItemDto.getId() );
        storageMixableItemEntity.setPlanScope( storageMixableItemDto.getPlanScope() );
        // The created and updated values are copied from the DTO as they are; nothing here stamps
        // the current user or time.
        storageMixableItemEntity.setCreatedBy( storageMixableItemDto.getCreatedBy() );
        storageMixableItemEntity.setCreatedAt( storageMixableItemDto.getCreatedAt() );
        storageMixableItemEntity.setUpdatedBy( storageMixableItemDto.getUpdatedBy() );
        storageMixableItemEntity.setUpdatedAt( storageMixableItemDto.getUpdatedAt() );
        storageMixableItemEntity.setStorageCd( storageMixableItemDto.getStorageCd() );
        storageMixableItemEntity.setInventoryCd( storageMixableItemDto.getInventoryCd() );
        storageMixableItemEntity.setMixableInventoryCd( storageMixableItemDto.getMixableInventoryCd() );
        // A property added to both the DTO and the entity needs a line here and in toDto, or it is
        // silently left at the entity's default.
        storageMixableItemEntity.setMixableYn( storageMixableItemDto.getMixableYn() );

        return storageMixableItemEntity;
    }

    /**
     * Mirrors toEntity over the same ten properties in the same order, so an entity read back into
     * a DTO carries each of them.
     */
    public StorageMixableItemDto toDto(StorageMixableItemEntity storageMixableItemEntity) {
        if ( storageMixableItemEntity == null ) {
            return null;
        }

        StorageMixableItemDto storageMixableItemDto = new StorageMixableItemDto();

        storageMixableItemDto.setId( storageMixableItemEntity.getId() );
        storageMixableItemDto.setPlanScope( storageMixableItemEntity.getPlanScope() );
        storageMixableItemDto.setCreatedBy( storageMixableItemEntity.getCreatedBy() );
        storageMixableItemDto.setCreatedAt( storageMixableItemEntity.getCreatedAt() );
        storageMixableItemDto.setUpdatedBy( storageMixableItemEntity.getUpdatedBy() );
        storageMixableItemDto.setUpdatedAt( storageMixableItemEntity.getUpdatedAt() );
        storageMixableItemDto.setStorageCd( storageMixableItemEntity.getStorageCd() );
        storageMixableItemDto.setInventoryCd( storageMixableItemEntity.getInventoryCd() );
        storageMixableItemDto.setMixableInventoryCd( storageMixableItemEntity.getMixableInventoryCd() );
        storageMixableItemDto.setMixableYn( storageMixableItemEntity.getMixableYn() );

        return storageMixableItemDto;
    }
}
