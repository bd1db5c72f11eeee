/*
 * Copies the twelve properties shared by DmndProdtnRuleDto and DmndProdtnRuleEntity in either
 * direction, creating a new target on each call. toEntity and toDto read and write the same
 * property list in the same order. A property added to one side must therefore be added to both
 * methods, or it is dropped in that direction. Nothing is shared between calls because the class
 * has no fields.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndProdtnRuleDto;
import com.telnorio.t3series.fp.data.entity.DmndProdtnRuleEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected wherever the DmndProdtnRuleMapper type is
 * requested.
 */
@Component
public class DmndProdtnRuleMapperImpl implements DmndProdtnRuleMapper {

    @Override
    public DmndProdtnRuleEntity toEntity(DmndProdtnRuleDto dmndProdtnRuleDto) {
        // Returning null here keeps a missing rule missing rather than producing an entity with
        // none of its properties set.
        if ( dmndProdtnRuleDto == null ) {
            return null;
        }

        DmndProdtnRuleEntity dmndProdtnRuleEntity = new DmndProdtnRuleEntity();

        dmndProdtnRuleEntity.setId( dmndProdtnRuleDto.getId() );
        dmndProdtnRuleEntity.setPlanScope( dmndProdtnRuleDto.getPlanScope() );
        dmndProdtnRuleEntity.setCreatedBy( dmndProdtnRuleDto.getCreatedBy() );
        dmndProdtnRuleEntity.setCreatedAt( dmndProdtnRuleDto.getCreatedAt() );
        dmndProdtnRuleEntity.setUpdatedBy( dmndProdtnRuleDto.getUpdatedBy() );
        dmndProdtnRuleEntity.setUpdatedAt( dmndProdtnRuleDto.getUpdatedAt() );
        dmndProdtnRuleEntity.setDmndCd( dmndProdtnRuleDto.getDmndCd() );
        dmndProdtnRuleEntity.setInventoryCd( dmndProdtnRuleDto.getInventoryCd() );
        dmndProdtnRuleEntity.setRuleCd( dmndProdtnRuleDto.getRuleCd() );
        // forwardYn, ascendingYn and priority are handed from getter to setter without any check
        // of range or format.
        dmndProdtnRuleEntity.setForwardYn( dmndProdtnRuleDto.getForwardYn() );
        dmndProdtnRuleEntity.setAscendingYn( dmndProdtnRuleDto.getAscendingYn() );
        dmndProdtnRuleEntity.setPriority( dmndProdtnRuleDto.getPriority() );

        return dmndProdtnRuleEntity;
    }

    @Override
    public DmndProdtnRuleDto toDto(DmndProdtnRuleEntity dmndProdtnRuleEntity) {
        // Same null rule as toEntity.
        if ( dmndProdtnRuleEntity == null ) {
            return null;
        }

        DmndProdtnRuleDto dmndProdtnRuleDto = new DmndProdtnRuleDto();

        dmndProdtnRuleDto.setId( dmndProdtnRuleEntity.getId() );
        dmndProdtnRuleDto.setPlanScope( dmndProdtnRuleEntity.getPlanScope() );
        dmndProdtnRuleDto.setCreatedBy( dmndProdtnRuleEntity.getCreatedBy() );
        dmndProdtnRuleDto.setCreatedAt( dmndProdtnRuleEntity.getCreatedAt() );
        dmndProdtnRuleDto.setUpdatedBy( dmndProdtnRuleEntity.getUpdatedBy() );
        dmndProdtnRuleDto.setUpdatedAt( dmndProdtnRuleEntity.getUpdatedAt() );
        dmndProdtnRuleDto.setDmndCd( dmndProdtnRuleEntity.getDmndCd() );
        dmndProdtnRuleDto.setInventoryCd( dmndProdtnRuleEntity.getInventoryCd() );
        dmndProdtnRuleDto.setRuleCd( dmndProdtnRuleEntity.getRuleCd() );
        dmndProdtnRuleDto.setForwardYn( dmndProdtnRuleEntity.getForwardYn() );
        dmndProdtnRuleDto.setAscendingYn( dmndProdtnRuleEntity.getAscendingYn() );
        dmndProdtnRuleDto.setPriority( dmndProdtnRuleEntity.getPriority() );

        return dmndProdtnRuleDto;
    }
}
