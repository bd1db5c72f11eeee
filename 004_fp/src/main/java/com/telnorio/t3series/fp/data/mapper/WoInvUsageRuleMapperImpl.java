/*
 * Converts usage rule records between WoInvUsageRuleDto and WoInvUsageRuleEntity by copying the
 * same twelve properties field by field in each direction. Each call returns a new object, only
 * reads its argument, and maps null to null. The class has no fields, so the Spring bean and the
 * interface's INSTANCE give the same results.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoInvUsageRuleDto;
import com.telnorio.t3series.fp.data.entity.WoInvUsageRuleEntity;

import org.springframework.stereotype.Component;

@Component
public class WoInvUsageRuleMapperImpl implements WoInvUsageRuleMapper {

    @Override
    public WoInvUsageRuleEntity toEntity(WoInvUsageRuleDto dto) {
        // A null DTO yields null, not an empty entity.
        if ( dto == null ) {
            return null;
        }

        WoInvUsageRuleEntity woInvUsageRuleEntity = new WoInvUsageRuleEntity();

        woInvUsageRuleEntity.setId( dto.getId() );
        woInvUsageRuleEntity.setPlanScope( dto.getPlanScope() );
        woInvUsageRuleEntity.setCreatedBy( dto.getCreatedBy() );
        woInvUsageRuleEntity.setCreatedAt( dto.getCreatedAt() );
        woInvUsageRuleEntity.setUpdatedBy( dto.getUpdatedBy() );
        woInvUsageRuleEntity.setUpdatedAt( dto.getUpdatedAt() );
        woInvUsageRuleEntity.setWoCd( dto.getWoCd() );
        woInvUsageRuleEntity.setInventoryCd( dto.getInventoryCd() );
        woInvUsageRuleEntity.setRuleCd( dto.getRuleCd() );
        // forwardYn and ascendingYn are copied as given, with no check of their values.
        woInvUsageRuleEntity.setForwardYn( dto.getForwardYn() );
        woInvUsageRuleEntity.setAscendingYn( dto.getAscendingYn() );
        // Priority is copied unchanged; this class does not order rules by it.
        woInvUsageRuleEntity.setPriority( dto.getPriority() );

        return woInvUsageRuleEntity;
    }

    @Override
    public WoInvUsageRuleDto toDto(WoInvUsageRuleEntity entity) {
        // Same null rule as toEntity.
        if ( entity == null ) {
            return null;
        }

        WoInvUsageRuleDto woInvUsageRuleDto = new WoInvUsageRuleDto();

        // The id and audit fields come across as stored, so a DTO built from an entity carries its
        // creation and update details.
        woInvUsageRuleDto.setId( entity.getId() );
        woInvUsageRuleDto.setPlanScope( entity.getPlanScope() );
        woInvUsageRuleDto.setCreatedBy( entity.getCreatedBy() );
        woInvUsageRuleDto.setCreatedAt( entity.getCreatedAt() );
        woInvUsageRuleDto.setUpdatedBy( entity.getUpdatedBy() );
        woInvUsageRuleDto.setUpdatedAt( entity.getUpdatedAt() );
        woInvUsageRuleDto.setWoCd( entity.getWoCd() );
        woInvUsageRuleDto.setInventoryCd( entity.getInventoryCd() );
        woInvUsageRuleDto.setRuleCd( entity.getRuleCd() );
        woInvUsageRuleDto.setForwardYn( entity.getForwardYn() );
        woInvUsageRuleDto.setAscendingYn( entity.getAscendingYn() );
        woInvUsageRuleDto.setPriority( entity.getPriority() );

        return woInvUsageRuleDto;
    }
}
