/*
 * Copies WoProdtnRule records between WoProdtnRuleDto and WoProdtnRuleEntity in both directions,
 * one getter-to-setter call per property. Both methods return a fresh object and the class keeps
 * no state. As a Spring component it is injected where WoProdtnRuleMapper is needed, and it is
 * also the class that Mappers.getMapper instantiates for the interface's INSTANCE, so that
 * constant is a separate object from the Spring bean.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoProdtnRuleDto;
import com.telnorio.t3series.fp.data.entity.WoProdtnRuleEntity;

import org.springframework.stereotype.Component;

@Component
public class WoProdtnRuleMapperImpl implements WoProdtnRuleMapper {

    /**
     * Builds a new entity from a DTO; a null DTO gives null, and any other DTO gives a fresh
     * entity, never an update of one the caller holds.
     */
    @Override
    public WoProdtnRuleEntity toEntity(WoProdtnRuleDto woProdtnRuleDto) {
        if ( woProdtnRuleDto == null ) {
            return null;
        }

        WoProdtnRuleEntity woProdtnRuleEntity = new WoProdtnRuleEntity();

        // The id and the four audit values are copied as supplied; nothing here assigns ids or
        // stamps users or times.
        woProdtnRuleEntity.setId( woProdtnRuleDto.getId() );
        woProdtnRuleEntity.setPlanScope( woProdtnRuleDto.getPlanScope() );
        woProdtnRuleEntity.setCreatedBy( woProdtnRuleDto.getCreatedBy() );
        woProdtnRuleEntity.setCreatedAt( woProdtnRuleDto.getCreatedAt() );
        woProdtnRuleEntity.setUpdatedBy( woProdtnRuleDto.getUpdatedBy() );
        woProdtnRuleEntity.setUpdatedAt( woProdtnRuleDto.getUpdatedAt() );
        woProdtnRuleEntity.setWoCd( woProdtnRuleDto.getWoCd() );
        woProdtnRuleEntity.setInventoryCd( woProdtnRuleDto.getInventoryCd() );
        // ruleCd, forwardYn, ascendingYn and priority are copied verbatim; the mapper does not
        // check that the flags hold expected values or that priority lies in any range.
        woProdtnRuleEntity.setRuleCd( woProdtnRuleDto.getRuleCd() );
        woProdtnRuleEntity.setForwardYn( woProdtnRuleDto.getForwardYn() );
        woProdtnRuleEntity.setAscendingYn( woProdtnRuleDto.getAscendingYn() );
        woProdtnRuleEntity.setPriority( woProdtnRuleDto.getPriority() );

        return woProdtnRuleEntity;
    }

    /**
     * Mirrors toEntity property for property in the same order, so a new property needs a matching
     * line in both methods.
     */
    @Override
    public WoProdtnRuleDto toDto(WoProdtnRuleEntity woProdtnRuleEntity) {
        if ( woProdtnRuleEntity == null ) {
            return null;
        }

        WoProdtnRuleDto woProdtnRuleDto = new WoProdtnRuleDto();

        woProdtnRuleDto.setId( woProdtnRuleEntity.getId() );
        woProdtnRuleDto.setPlanScope( woProdtnRuleEntity.getPlanScope() );
        woProdtnRuleDto.setCreatedBy( woProdtnRuleEntity.getCreatedBy() );
        woProdtnRuleDto.setCreatedAt( woProdtnRuleEntity.getCreatedAt() );
        woProdtnRuleDto.setUpdatedBy( woProdtnRuleEntity.getUpdatedBy() );
        woProdtnRuleDto.setUpdatedAt( woProdtnRuleEntity.getUpdatedAt() );
        woProdtnRuleDto.setWoCd( woProdtnRuleEntity.getWoCd() );
        woProdtnRuleDto.setInventoryCd( woProdtnRuleEntity.getInventoryCd() );
        woProdtnRuleDto.setRuleCd( woProdtnRuleEntity.getRuleCd() );
        woProdtnRuleDto.setForwardYn( woProdtnRuleEntity.getForwardYn() );
        woProdtnRuleDto.setAscendingYn( woProdtnRuleEntity.getAscendingYn() );
        woProdtnRuleDto.setPriority( woProdtnRuleEntity.getPriority() );

        return woProdtnRuleDto;
    }
}
