/*
 * Converts plan-policy records between PlanPolicyDto and PlanPolicyEntity by passing eleven
 * properties from getters to the matching setters. Both directions set the same properties in the
 * same order. The Yn flags and scriptNm are carried as given, with no check of their values.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanPolicyDto;
import com.telnorio.t3series.fp.data.entity.PlanPolicyEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean for injection by the PlanPolicyMapper type; it has no fields.
 */
@Component
public class PlanPolicyMapperImpl implements PlanPolicyMapper {

    @Override
    public PlanPolicyEntity toEntity(PlanPolicyDto planPolicyDto) {
        // A null dto returns null, so callers get null rather than an exception.
        if ( planPolicyDto == null ) {
            return null;
        }

        // A fresh entity is built on every call, and the dto is only read.
        PlanPolicyEntity planPolicyEntity = new PlanPolicyEntity();

        planPolicyEntity.setId( planPolicyDto.getId() );
        planPolicyEntity.setPlanScope( planPolicyDto.getPlanScope() );
        planPolicyEntity.setCreatedBy( planPolicyDto.getCreatedBy() );
        planPolicyEntity.setCreatedAt( planPolicyDto.getCreatedAt() );
        planPolicyEntity.setUpdatedBy( planPolicyDto.getUpdatedBy() );
        planPolicyEntity.setUpdatedAt( planPolicyDto.getUpdatedAt() );
        planPolicyEntity.setPolicyCd( planPolicyDto.getPolicyCd() );
        planPolicyEntity.setPolicyNm( planPolicyDto.getPolicyNm() );
        // requiredYn and defaultYn are passed as they are; nothing here limits their values or
        // checks them against each other.
        planPolicyEntity.setRequiredYn( planPolicyDto.getRequiredYn() );
        planPolicyEntity.setDefaultYn( planPolicyDto.getDefaultYn() );
        planPolicyEntity.setScriptNm( planPolicyDto.getScriptNm() );

        return planPolicyEntity;
    }

    @Override
    public PlanPolicyDto toDto(PlanPolicyEntity planPolicyEntity) {
        // Null input yields null, mirroring toEntity.
        if ( planPolicyEntity == null ) {
            return null;
        }

        PlanPolicyDto planPolicyDto = new PlanPolicyDto();

        // The order matches toEntity, so a property added in one method can be matched in the
        // other.
        planPolicyDto.setId( planPolicyEntity.getId() );
        planPolicyDto.setPlanScope( planPolicyEntity.getPlanScope() );
        planPolicyDto.setCreatedBy( planPolicyEntity.getCreatedBy() );
        planPolicyDto.setCreatedAt( planPolicyEntity.getCreatedAt() );
        planPolicyDto.setUpdatedBy( planPolicyEntity.getUpdatedBy() );
        planPolicyDto.setUpdatedAt( planPolicyEntity.getUpdatedAt() );
        planPolicyDto.setPolicyCd( planPolicyEntity.getPolicyCd() );
        planPolicyDto.setPolicyNm( planPolicyEntity.getPolicyNm() );
        planPolicyDto.setRequiredYn( planPolicyEntity.getRequiredYn() );
        planPolicyDto.setDefaultYn( planPolicyEntity.getDefaultYn() );
        planPolicyDto.setScriptNm( planPolicyEntity.getScriptNm() );

        return planPolicyDto;
    }
}
