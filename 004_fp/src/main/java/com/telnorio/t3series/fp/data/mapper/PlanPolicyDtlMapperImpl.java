/*
 * Converts PlanPolicyDtl records between dto and entity form, passing ten properties from each
 * getter to the matching setter. Both methods set the same ten properties in the same order. No
 * property is derived or checked, so a row's policyCd, categoryCd and itemSeq arrive exactly as
 * the source held them.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanPolicyDtlDto;
import com.telnorio.t3series.fp.data.entity.PlanPolicyDtlEntity;

import org.springframework.stereotype.Component;

/**
 * Spring bean implementing PlanPolicyDtlMapper; it has no fields, so concurrent calls share
 * nothing here.
 */
@Component
public class PlanPolicyDtlMapperImpl implements PlanPolicyDtlMapper {

    @Override
    public PlanPolicyDtlEntity toEntity(PlanPolicyDtlDto planPolicyDtlDto) {
        // A null dto gives a null result instead of an exception.
        if ( planPolicyDtlDto == null ) {
            return null;
        }

        // A new entity is built each time.
        PlanPolicyDtlEntity planPolicyDtlEntity = new PlanPolicyDtlEntity();

        planPolicyDtlEntity.setId( planPolicyDtlDto.getId() );
        planPolicyDtlEntity.setPlanScope( planPolicyDtlDto.getPlanScope() );
        planPolicyDtlEntity.setCreatedBy( planPolicyDtlDto.getCreatedBy() );
        planPolicyDtlEntity.setCreatedAt( planPolicyDtlDto.getCreatedAt() );
        planPolicyDtlEntity.setUpdatedBy( planPolicyDtlDto.getUpdatedBy() );
        planPolicyDtlEntity.setUpdatedAt( planPolicyDtlDto.getUpdatedAt() );
        planPolicyDtlEntity.setPolicyCd( planPolicyDtlDto.getPolicyCd() );
        planPolicyDtlEntity.setCategoryCd( planPolicyDtlDto.getCategoryCd() );
        // itemSeq and itemVal are passed without checks, so duplicate or missing sequence values
        // are not caught here.
        planPolicyDtlEntity.setItemSeq( planPolicyDtlDto.getItemSeq() );
        planPolicyDtlEntity.setItemVal( planPolicyDtlDto.getItemVal() );

        return planPolicyDtlEntity;
    }

    @Override
    public PlanPolicyDtlDto toDto(PlanPolicyDtlEntity planPolicyDtlEntity) {
        // Null input returns null, as in toEntity.
        if ( planPolicyDtlEntity == null ) {
            return null;
        }

        PlanPolicyDtlDto planPolicyDtlDto = new PlanPolicyDtlDto();

        // The properties are filled in the same order as toEntity, which keeps the two lists easy
        // to compare.
        planPolicyDtlDto.setId( planPolicyDtlEntity.getId() );
        planPolicyDtlDto.setPlanScope( planPolicyDtlEntity.getPlanScope() );
        planPolicyDtlDto.setCreatedBy( planPolicyDtlEntity.getCreatedBy() );
        planPolicyDtlDto.setCreatedAt( planPolicyDtlEntity.getCreatedAt() );
        planPolicyDtlDto.setUpdatedBy( planPolicyDtlEntity.getUpdatedBy() );
        planPolicyDtlDto.setUpdatedAt( planPolicyDtlEntity.getUpdatedAt() );
        planPolicyDtlDto.setPolicyCd( planPolicyDtlEntity.getPolicyCd() );
        planPolicyDtlDto.setCategoryCd( planPolicyDtlEntity.getCategoryCd() );
        planPolicyDtlDto.setItemSeq( planPolicyDtlEntity.getItemSeq() );
        planPolicyDtlDto.setItemVal( planPolicyDtlEntity.getItemVal() );

        return planPolicyDtlDto;
    }
}
