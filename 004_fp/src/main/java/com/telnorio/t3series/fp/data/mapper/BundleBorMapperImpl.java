/*
 * Maps BundleBorDto to BundleBorEntity and back, copying ten properties into a newly created
 * object on each call. Besides the id, plan scope and audit fields, it carries the bundle, route
 * and resource codes and the cutoff flag, with no translation of values. Both methods return null
 * when given null, so a missing record stays missing rather than becoming an empty one.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BundleBorDto;
import com.telnorio.t3series.fp.data.entity.BundleBorEntity;

import org.springframework.stereotype.Component;

@Component
public class BundleBorMapperImpl implements BundleBorMapper {
    /**
     * Builds the entity in the same property order that toDto reads back. A property listed in
     * only one method is lost on a round trip.
     */
    @Override
    public BundleBorEntity toEntity(BundleBorDto bundleBorDto) {
        if ( bundleBorDto == null ) {
            return null;
        }

        BundleBorEntity bundleBorEntity = new BundleBorEntity();

        bundleBorEntity.setId( bundleBorDto.getId() );
        bundleBorEntity.setPlanScope( bundleBorDto.getPlanScope() );
        bundleBorEntity.setCreatedBy( bundleBorDto.getCreatedBy() );
        bundleBorEntity.setCreatedAt( bundleBorDto.getCreatedAt() );
        bundleBorEntity.setUpdatedBy( bundleBorDto.getUpdatedBy() );
        bundleBorEntity.setUpdatedAt( bundleBorDto.getUpdatedAt() );
        bundleBorEntity.setBundleCd( bundleBorDto.getBundleCd() );
        bundleBorEntity.setRouteCd( bundleBorDto.getRouteCd() );
        bundleBorEntity.setResourceCd( bundleBorDto.getResourceCd() );
        bundleBorEntity.setCutoffYn( bundleBorDto.getCutoffYn() );

        return bundleBorEntity;
    }

    /**
     * Reverse of toEntity over the same ten properties.
     */
    @Override
    public BundleBorDto toDto(BundleBorEntity bundleBorEntity) {
        if ( bundleBorEntity == null ) {
            return null;
        }

        BundleBorDto bundleBorDto = new BundleBorDto();

        bundleBorDto.setId( bundleBorEntity.getId() );
        bundleBorDto.setPlanScope( bundleBorEntity.getPlanScope() );
        bundleBorDto.setCreatedBy( bundleBorEntity.getCreatedBy() );
        bundleBorDto.setCreatedAt( bundleBorEntity.getCreatedAt() );
        bundleBorDto.setUpdatedBy( bundleBorEntity.getUpdatedBy() );
        bundleBorDto.setUpdatedAt( bundleBorEntity.getUpdatedAt() );
        bundleBorDto.setBundleCd( bundleBorEntity.getBundleCd() );
        bundleBorDto.setRouteCd( bundleBorEntity.getRouteCd() );
        bundleBorDto.setResourceCd( bundleBorEntity.getResourceCd() );
        bundleBorDto.setCutoffYn( bundleBorEntity.getCutoffYn() );

        return bundleBorDto;
    }
}
