/*
 * Copies nine properties between BundleDto and BundleEntity, creating a new object each time: id,
 * plan scope, the four audit fields, bundle code, bundle name and description. Both methods return
 * null for null input and list the same properties, so converting a DTO to an entity and back
 * yields matching values.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BundleDto;
import com.telnorio.t3series.fp.data.entity.BundleEntity;

import org.springframework.stereotype.Component;

@Component
public class BundleMapperImpl implements BundleMapper {

    /**
     * A property not listed stays at the entity's constructor default, so each new column must be
     * added here and in toDto.
     */
    @Override
    public BundleEntity toEntity(BundleDto bundleDto) {
        if ( bundleDto == null ) {
            return null;
        }

        BundleEntity bundleEntity = new BundleEntity();

        bundleEntity.setId( bundleDto.getId() );
        bundleEntity.setPlanScope( bundleDto.getPlanScope() );
        bundleEntity.setCreatedBy( bundleDto.getCreatedBy() );
        bundleEntity.setCreatedAt( bundleDto.getCreatedAt() );
        bundleEntity.setUpdatedBy( bundleDto.getUpdatedBy() );
        bundleEntity.setUpdatedAt( bundleDto.getUpdatedAt() );
        bundleEntity.setBundleCd( bundleDto.getBundleCd() );
        bundleEntity.setBundleNm( bundleDto.getBundleNm() );
        bundleEntity.setDescTxt( bundleDto.getDescTxt() );

        return bundleEntity;
    }

    /**
     * A null entity gives null; otherwise this mirrors toEntity.
     */
    @Override
    public BundleDto toDto(BundleEntity bundleEntity) {
        if ( bundleEntity == null ) {
            return null;
        }

        BundleDto bundleDto = new BundleDto();

        bundleDto.setId( bundleEntity.getId() );
        bundleDto.setPlanScope( bundleEntity.getPlanScope() );
        bundleDto.setCreatedBy( bundleEntity.getCreatedBy() );
        bundleDto.setCreatedAt( bundleEntity.getCreatedAt() );
        bundleDto.setUpdatedBy( bundleEntity.getUpdatedBy() );
        bundleDto.setUpdatedAt( bundleEntity.getUpdatedAt() );
        bundleDto.setBundleCd( bundleEntity.getBundleCd() );
        bundleDto.setBundleNm( bundleEntity.getBundleNm() );
        bundleDto.setDescTxt( bundleEntity.getDescTxt() );

        return bundleDto;
    }
}
