/*
 * Implements ConfirmedPlanMapper by handing eighteen properties from getters on one side to
 * setters on the other, unchanged. Each method returns null for null input and otherwise builds a
 * fresh object from its no-argument constructor. The class holds no fields, so the Spring bean and
 * INSTANCE give the same results.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ConfirmedPlanDto;
import com.telnorio.t3series.fp.data.entity.ConfirmedPlanEntity;

import org.springframework.stereotype.Component;

@Component
public class ConfirmedPlanMapperImpl implements ConfirmedPlanMapper {

    @Override
    public ConfirmedPlanEntity toEntity(ConfirmedPlanDto dto) {
        // A null DTO gives a null entity, so callers must check the result before use.
        if ( dto == null ) {
            return null;
        }

        // Any entity property not assigned below keeps whatever the no-argument constructor leaves
        // in it.
        ConfirmedPlanEntity confirmedPlanEntity = new ConfirmedPlanEntity();

        confirmedPlanEntity.setId( dto.getId() );
        confirmedPlanEntity.setPlanScope( dto.getPlanScope() );
        confirmedPlanEntity.setCreatedBy( dto.getCreatedBy() );
        confirmedPlanEntity.setCreatedAt( dto.getCreatedAt() );
        confirmedPlanEntity.setUpdatedBy( dto.getUpdatedBy() );
        confirmedPlanEntity.setUpdatedAt( dto.getUpdatedAt() );
        // The eight codes from versionCd through routeCd are copied as they are; nothing checks
        // that they agree with one another.
        confirmedPlanEntity.setVersionCd( dto.getVersionCd() );
        confirmedPlanEntity.setWoCd( dto.getWoCd() );
        confirmedPlanEntity.setPlantCd( dto.getPlantCd() );
        confirmedPlanEntity.setStageCd( dto.getStageCd() );
        confirmedPlanEntity.setInventoryCd( dto.getInventoryCd() );
        confirmedPlanEntity.setItemCd( dto.getItemCd() );
        confirmedPlanEntity.setResourceCd( dto.getResourceCd() );
        confirmedPlanEntity.setRouteCd( dto.getRouteCd() );
        // planDt, planQty, planStartTs and planEndTs go across unchanged, with no range check and
        // no check that the start precedes the end.
        confirmedPlanEntity.setPlanDt( dto.getPlanDt() );
        confirmedPlanEntity.setPlanQty( dto.getPlanQty() );
        confirmedPlanEntity.setPlanStartTs( dto.getPlanStartTs() );
        confirmedPlanEntity.setPlanEndTs( dto.getPlanEndTs() );

        return confirmedPlanEntity;
    }

    @Override
    public ConfirmedPlanDto toDto(ConfirmedPlanEntity entity) {
        // A null entity gives a null DTO.
        if ( entity == null ) {
            return null;
        }

        ConfirmedPlanDto confirmedPlanDto = new ConfirmedPlanDto();

        confirmedPlanDto.setId( entity.getId() );
        confirmedPlanDto.setPlanScope( entity.getPlanScope() );
        confirmedPlanDto.setCreatedBy( entity.getCreatedBy() );
        confirmedPlanDto.setCreatedAt( entity.getCreatedAt() );
        confirmedPlanDto.setUpdatedBy( entity.getUpdatedBy() );
        confirmedPlanDto.setUpdatedAt( entity.getUpdatedAt() );
        confirmedPlanDto.setVersionCd( entity.getVersionCd() );
        confirmedPlanDto.setWoCd( entity.getWoCd() );
        confirmedPlanDto.setPlantCd( entity.getPlantCd() );
        confirmedPlanDto.setStageCd( entity.getStageCd() );
        confirmedPlanDto.setInventoryCd( entity.getInventoryCd() );
        confirmedPlanDto.setItemCd( entity.getItemCd() );
        confirmedPlanDto.setResourceCd( entity.getResourceCd() );
        confirmedPlanDto.setRouteCd( entity.getRouteCd() );
        // planQty is assigned before planDt here, the reverse of toEntity; the same eighteen
        // properties are covered.
        confirmedPlanDto.setPlanQty( entity.getPlanQty() );
        confirmedPlanDto.setPlanDt( entity.getPlanDt() );
        confirmedPlanDto.setPlanStartTs( entity.getPlanStartTs() );
        confirmedPlanDto.setPlanEndTs( entity.getPlanEndTs() );

        return confirmedPlanDto;
    }
}
