/*
 * Converts work-order plan records between WoPlanDto and WoPlanEntity in both directions, one
 * getter-to-setter call per property. Each method builds a new target object, copies every listed
 * property from the source without conversion and returns it. The class holds no fields, so the
 * two methods share no state and can be called in any order. As a Spring component it is injected
 * wherever WoPlanMapper is wanted.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.data.entity.WoPlanEntity;

import org.springframework.stereotype.Component;

@Component
public class WoPlanMapperImpl implements WoPlanMapper {

    /**
     * Builds an entity from a DTO; the result is always a new object, never an update of an entity
     * the caller already holds.
     */
    @Override
    public WoPlanEntity toEntity(WoPlanDto woPlanDto) {
        // A null DTO yields null rather than an empty entity, so callers whose input may be
        // missing must null-check the result.
        if ( woPlanDto == null ) {
            return null;
        }

        WoPlanEntity woPlanEntity = new WoPlanEntity();

        // The id is copied as given: a DTO with an id gives an entity with that id, and a DTO
        // without one gives an entity without one.
        woPlanEntity.setId( woPlanDto.getId() );
        woPlanEntity.setPlanScope( woPlanDto.getPlanScope() );
        // Audit values come from the DTO exactly as supplied; nothing here stamps the current user
        // or time, so null audit fields stay null.
        woPlanEntity.setCreatedBy( woPlanDto.getCreatedBy() );
        woPlanEntity.setCreatedAt( woPlanDto.getCreatedAt() );
        woPlanEntity.setUpdatedBy( woPlanDto.getUpdatedBy() );
        woPlanEntity.setUpdatedAt( woPlanDto.getUpdatedAt() );
        woPlanEntity.setVersionCd( woPlanDto.getVersionCd() );
        woPlanEntity.setPlantCd( woPlanDto.getPlantCd() );
        woPlanEntity.setPlantNm( woPlanDto.getPlantNm() );
        woPlanEntity.setStageCd( woPlanDto.getStageCd() );
        woPlanEntity.setStageNm( woPlanDto.getStageNm() );
        woPlanEntity.setWoCd( woPlanDto.getWoCd() );
        woPlanEntity.setDmndCd( woPlanDto.getDmndCd() );
        woPlanEntity.setCustomerCd( woPlanDto.getCustomerCd() );
        woPlanEntity.setCustomerNm( woPlanDto.getCustomerNm() );
        // Whatever each DTO getter returns, including null where the type allows it, is set on the
        // entity unchanged, with no defaulting or unit conversion.
        woPlanEntity.setOrderQty( woPlanDto.getOrderQty() );
        woPlanEntity.setShptTs( woPlanDto.getShptTs() );
        woPlanEntity.setShptQty( woPlanDto.getShptQty() );
        woPlanEntity.setStartTs( woPlanDto.getStartTs() );
        woPlanEntity.setEndTs( woPlanDto.getEndTs() );
        woPlanEntity.setInventoryCd( woPlanDto.getInventoryCd() );
        woPlanEntity.setInventoryNm( woPlanDto.getInventoryNm() );
        woPlanEntity.setItemParentGrpCd( woPlanDto.getItemParentGrpCd() );
        woPlanEntity.setItemParentGrpNm( woPlanDto.getItemParentGrpNm() );
        woPlanEntity.setItemCd( woPlanDto.getItemCd() );
        woPlanEntity.setItemNm( woPlanDto.getItemNm() );
        woPlanEntity.setItemClassCd( woPlanDto.getItemClassCd() );
        woPlanEntity.setItemUom( woPlanDto.getItemUom() );
        woPlanEntity.setBaseLt( woPlanDto.getBaseLt() );
        woPlanEntity.setDueDate( woPlanDto.getDueDate() );
        woPlanEntity.setLateYn( woPlanDto.getLateYn() );
        woPlanEntity.setShtgYn( woPlanDto.getShtgYn() );
        woPlanEntity.setPlanStatusTpCd( woPlanDto.getPlanStatusTpCd() );
        woPlanEntity.setPlanSeq( woPlanDto.getPlanSeq() );
        woPlanEntity.setDisplayColor( woPlanDto.getDisplayColor() );

        return woPlanEntity;
    }

    /**
     * Reverse of toEntity: builds a new DTO from an entity, with the same null handling and the
     * same set of properties.
     */
    @Override
    public WoPlanDto toDto(WoPlanEntity woPlanEntity) {
        if ( woPlanEntity == null ) {
            return null;
        }

        WoPlanDto woPlanDto = new WoPlanDto();

        woPlanDto.setId( woPlanEntity.getId() );
        woPlanDto.setPlanScope( woPlanEntity.getPlanScope() );
        woPlanDto.setCreatedBy( woPlanEntity.getCreatedBy() );
        woPlanDto.setCreatedAt( woPlanEntity.getCreatedAt() );
        woPlanDto.setUpdatedBy( woPlanEntity.getUpdatedBy() );
        woPlanDto.setUpdatedAt( woPlanEntity.getUpdatedAt() );
        woPlanDto.setVersionCd( woPlanEntity.getVersionCd() );
        woPlanDto.setPlantCd( woPlanEntity.getPlantCd() );
        woPlanDto.setPlantNm( woPlanEntity.getPlantNm() );
        woPlanDto.setStageCd( woPlanEntity.getStageCd() );
        woPlanDto.setStageNm( woPlanEntity.getStageNm() );
        woPlanDto.setWoCd( woPlanEntity.getWoCd() );
        woPlanDto.setDmndCd( woPlanEntity.getDmndCd() );
        woPlanDto.setCustomerCd( woPlanEntity.getCustomerCd() );
        woPlanDto.setCustomerNm( woPlanEntity.getCustomerNm() );
        woPlanDto.setShptTs( woPlanEntity.getShptTs() );
        woPlanDto.setShptQty( woPlanEntity.getShptQty() );
        woPlanDto.setStartTs( woPlanEntity.getStartTs() );
        woPlanDto.setEndTs( woPlanEntity.getEndTs() );
        woPlanDto.setInventoryCd( woPlanEntity.getInventoryCd() );
        woPlanDto.setInventoryNm( woPlanEntity.getInventoryNm() );
        woPlanDto.setItemParentGrpCd( woPlanEntity.getItemParentGrpCd() );
        woPlanDto.setItemParentGrpNm( woPlanEntity.getItemParentGrpNm() );
        woPlanDto.setItemCd( woPlanEntity.getItemCd() );
        woPlanDto.setItemNm( woPlanEntity.getItemNm() );
        woPlanDto.setItemClassCd( woPlanEntity.getItemClassCd() );
        woPlanDto.setItemUom( woPlanEntity.getItemUom() );
        woPlanDto.setDueDate( woPlanEntity.getDueDate() );
        woPlanDto.setLateYn( woPlanEntity.getLateYn() );
        woPlanDto.setShtgYn( woPlanEntity.getShtgYn() );
        woPlanDto.setPlanStatusTpCd( woPlanEntity.getPlanStatusTpCd() );
        woPlanDto.setPlanSeq( woPlanEntity.getPlanSeq() );
        woPlanDto.setDisplayColor( woPlanEntity.getDisplayColor() );
        // Here orderQty and baseLt are set last, while toEntity sets them mid-list; a new property
        // must be added to both methods, or it is dropped in one direction.
        woPlanDto.setOrderQty( woPlanEntity.getOrderQty() );
        woPlanDto.setBaseLt( woPlanEntity.getBaseLt() );

        return woPlanDto;
    }
}
