/*
 * Converts between BundleBorSetDto and BundleBorSetEntity, creating a new target on each call and
 * copying nine properties straight across. Besides the id, plan scope and audit fields, it carries
 * the bundle code, the set code and the cutoff flag. toEntity and toDto mirror each other, so
 * anything one method gains when the classes grow must be added to the other.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BundleBorSetDto;
import com.telnorio.t3series.fp.data.entity.BundleBorSetEntity;

import org.springframework.stereotype.Component;

@Component
public class BundleBorSetMapperImpl implements BundleBorSetMapper {

    /**
     * A null DTO gives null. Otherwise the id and audit fields are copied first, then the bundle
     * and set codes and the cutoff flag.
     */
    @Override
    public BundleBorSetEntity toEntity(BundleBorSetDto bundleBorSetDto) {
        if ( bundleBorSetDto == null ) {
            return null;
        }

        BundleBorSetEntity bundleBorSetEntity = new BundleBorSetEntity();

        bundleBorSetEntity.setId( bundleBorSetDto.getId() );
        bundleBorSetEntity.setPlanScope( bundleBorSetDto.getPlanScope() );
        bundleBorSetEntity.setCreatedBy( bundleBorSetDto.getCreatedBy() );
        bundleBorSetEntity.setCreatedAt( bundleBorSetDto.getCreatedAt() );
        bundleBorSetEntity.setUpdatedBy( bundleBorSetDto.getUpdatedBy() );
        bundleBorSetEntity.setUpdatedAt( bundleBorSetDto.getUpdatedAt() );
        bundleBorSetEntity.setBundleCd( bundleBorSetDto.getBundleCd() );
        bundleBorSetEntity.setBorSetCd( bundleBorSetDto.getBorSetCd() );
        bundleBorSetEntity.setCutoffYn( bundleBorSetDto.getCutoffYn() );

        return bundleBorSetEntity;
    }

    /**
     * Copies the same nine properties in reverse; a null entity gives null.
     */
    @Override
    public BundleBorSetDto toDto(BundleBorSetEntity bundleBorSetEntity) {
        if ( bundleBorSetEntity == null ) {
            return null;
        }

        BundleBorSetDto bundleBorSetDto = new BundleBorSetDto();

        bundleBorSetDto.setId( bundleBorSetEntity.getId() );
        bundleBorSetDto.setPlanScope( bundleBorSetEntity.getPlanScope() );
        bundleBorSetDto.setCreatedBy( bundleBorSetEntity.getCreatedBy() );
        bundleBorSetDto.setCreatedAt( bundleBorSetEntity.getCreatedAt() );
        bundleBorSetDto.setUpdatedBy( bundleBorSetEntity.getUpdatedBy() );
        bundleBorSetDto.setUpdatedAt( bundleBorSetEntity.getUpdatedAt() );
        bundleBorSetDto.setBundleCd( bundleBorSetEntity.getBundleCd() );
        bundleBorSetDto.setBorSetCd( bundleBorSetEntity.getBorSetCd() );
        bundleBorSetDto.setCutoffYn( bundleBorSetEntity.getCutoffYn() );

        return bundleBorSetDto;
    }
}
