/*
 * Converts between DmndInvUsageRuleDto and DmndInvUsageRuleEntity in both directions. Each method
 * creates a new target and copies twelve properties through matching getters and setters: the id,
 * plan scope, four audit values, dmndCd, inventoryCd, ruleCd, forwardYn, ascendingYn and priority.
 * A null source returns null.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndInvUsageRuleDto;
import com.telnorio.t3series.fp.data.entity.DmndInvUsageRuleEntity;

import org.springframework.stereotype.Component;

/**
 * A Spring bean without fields, interchangeable with the interface's INSTANCE object.
 */
@Component
public class DmndInvUsageRuleMapperImpl implements DmndInvUsageRuleMapper {

    @Override
    public DmndInvUsageRuleEntity toEntity(DmndInvUsageRuleDto dto) {
        // A null DTO returns null before any entity is built.
        if ( dto == null ) {
            return null;
        }

        DmndInvUsageRuleEntity dmndInvUsageRuleEntity = new DmndInvUsageRuleEntity();

        // Every setter is called even when the DTO value is null, which overwrites anything the
        // entity's constructor set.
        dmndInvUsageRuleEntity.setId( dto.getId() );
        dmndInvUsageRuleEntity.setPlanScope( dto.getPlanScope() );
        dmndInvUsageRuleEntity.setCreatedBy( dto.getCreatedBy() );
        dmndInvUsageRuleEntity.setCreatedAt( dto.getCreatedAt() );
        dmndInvUsageRuleEntity.setUpdatedBy( dto.getUpdatedBy() );
        dmndInvUsageRuleEntity.setUpdatedAt( dto.getUpdatedAt() );
        dmndInvUsageRuleEntity.setDmndCd( dto.getDmndCd() );
        dmndInvUsageRuleEntity.setInventoryCd( dto.getInventoryCd() );
        dmndInvUsageRuleEntity.setRuleCd( dto.getRuleCd() );
        // The forwardYn and ascendingYn values are handed over exactly as held, without being
        // turned into or checked against any fixed set of values.
        dmndInvUsageRuleEntity.setForwardYn( dto.getForwardYn() );
        dmndInvUsageRuleEntity.setAscendingYn( dto.getAscendingYn() );
        dmndInvUsageRuleEntity.setPriority( dto.getPriority() );

        return dmndInvUsageRuleEntity;
    }

    @Override
    public DmndInvUsageRuleDto toDto(DmndInvUsageRuleEntity entity) {
        // A null entity yields a null DTO, as in toEntity.
        if ( entity == null ) {
            return null;
        }

        DmndInvUsageRuleDto dmndInvUsageRuleDto = new DmndInvUsageRuleDto();

        // This list must match toEntity's property for property, so a DTO sent to an entity and
        // back keeps all twelve values.
        dmndInvUsageRuleDto.setId( entity.getId() );
        dmndInvUsageRuleDto.setPlanScope( entity.getPlanScope() );
        dmndInvUsageRuleDto.setCreatedBy( entity.getCreatedBy() );
        dmndInvUsageRuleDto.setCreatedAt( entity.getCreatedAt() );
        dmndInvUsageRuleDto.setUpdatedBy( entity.getUpdatedBy() );
        dmndInvUsageRuleDto.setUpdatedAt( entity.getUpdatedAt() );
        dmndInvUsageRuleDto.setDmndCd( entity.getDmndCd() );
        dmndInvUsageRuleDto.setInventoryCd( entity.getInventoryCd() );
        dmndInvUsageRuleDto.setRuleCd( entity.getRuleCd() );
        dmndInvUsageRuleDto.setForwardYn( entity.getForwardYn() );
        dmndInvUsageRuleDto.setAscendingYn( entity.getAscendingYn() );
        dmndInvUsageRuleDto.setPriority( entity.getPriority() );

        return dmndInvUsageRuleDto;
    }
}
