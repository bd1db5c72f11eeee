/*
 * Converts a per work order and route alternate-resource policy between its dto and entity forms.
 * A policy row holds the policy value, two yes/no flags and a priority, along with the id, plan
 * scope and audit properties. Each method builds a new object and copies the same twelve
 * properties in the same order, so converting a row to the entity and back keeps every value. No
 * property is parsed, defaulted or range-checked. Whatever a flag or priority holds on one side
 * appears unchanged on the other.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.entity.WoAltResrcPolicyEntity;

import org.springframework.stereotype.Component;

/**
 * The Spring bean of this class and the INSTANCE on the interface are separate objects. They give
 * equal results because the class has no fields.
 */
@Component
public class WoAltResrcPolicyMapperImpl implements WoAltResrcPolicyMapper {

    @Override
    public WoAltResrcPolicyEntity toEntity(WoAltResrcPolicyDto woAltResrcPolicyDto) {
        // A null dto produces null instead of a policy with empty properties.
        if ( woAltResrcPolicyDto == null ) {
            return null;
        }

        WoAltResrcPolicyEntity woAltResrcPolicyEntity = new WoAltResrcPolicyEntity();

        woAltResrcPolicyEntity.setId( woAltResrcPolicyDto.getId() );
        woAltResrcPolicyEntity.setPlanScope( woAltResrcPolicyDto.getPlanScope() );
        woAltResrcPolicyEntity.setCreatedBy( woAltResrcPolicyDto.getCreatedBy() );
        woAltResrcPolicyEntity.setCreatedAt( woAltResrcPolicyDto.getCreatedAt() );
        woAltResrcPolicyEntity.setUpdatedBy( woAltResrcPolicyDto.getUpdatedBy() );
        woAltResrcPolicyEntity.setUpdatedAt( woAltResrcPolicyDto.getUpdatedAt() );
        // The work-order and route codes are copied as a pair. Nothing here checks that the pair
        // exists elsewhere.
        woAltResrcPolicyEntity.setWoCd( woAltResrcPolicyDto.getWoCd() );
        woAltResrcPolicyEntity.setRouteCd( woAltResrcPolicyDto.getRouteCd() );
        woAltResrcPolicyEntity.setAltResourcePolicy( woAltResrcPolicyDto.getAltResourcePolicy() );
        // The flags are copied raw, so any value other than the expected yes/no markers also
        // reaches the entity unchanged.
        woAltResrcPolicyEntity.setForwardYn( woAltResrcPolicyDto.getForwardYn() );
        woAltResrcPolicyEntity.setAscendingYn( woAltResrcPolicyDto.getAscendingYn() );
        // The priority is passed through with no ordering or bounds applied. Ranking among
        // policies is left to the code that reads it.
        woAltResrcPolicyEntity.setPriority( woAltResrcPolicyDto.getPriority() );

        return woAltResrcPolicyEntity;
    }

    @Override
    public WoAltResrcPolicyDto toDto(WoAltResrcPolicyEntity woAltResrcPolicyEntity) {
        // A null entity returns null, in the same way as toEntity.
        if ( woAltResrcPolicyEntity == null ) {
            return null;
        }

        WoAltResrcPolicyDto woAltResrcPolicyDto = new WoAltResrcPolicyDto();

        woAltResrcPolicyDto.setId( woAltResrcPolicyEntity.getId() );
        woAltResrcPolicyDto.setPlanScope( woAltResrcPolicyEntity.getPlanScope() );
        woAltResrcPolicyDto.setCreatedBy( woAltResrcPolicyEntity.getCreatedBy() );
        woAltResrcPolicyDto.setCreatedAt( woAltResrcPolicyEntity.getCreatedAt() );
        woAltResrcPolicyDto.setUpdatedBy( woAltResrcPolicyEntity.getUpdatedBy() );
        woAltResrcPolicyDto.setUpdatedAt( woAltResrcPolicyEntity.getUpdatedAt() );
        woAltResrcPolicyDto.setWoCd( woAltResrcPolicyEntity.getWoCd() );
        woAltResrcPolicyDto.setRouteCd( woAltResrcPolicyEntity.getRouteCd() );
        woAltResrcPolicyDto.setAltResourcePolicy( woAltResrcPolicyEntity.getAltResourcePolicy() );
        woAltResrcPolicyDto.setForwardYn( woAltResrcPolicyEntity.getForwardYn() );
        woAltResrcPolicyDto.setAscendingYn( woAltResrcPolicyEntity.getAscendingYn() );
        woAltResrcPolicyDto.setPriority( woAltResrcPolicyEntity.getPriority() );

        return woAltResrcPolicyDto;
    }
}
