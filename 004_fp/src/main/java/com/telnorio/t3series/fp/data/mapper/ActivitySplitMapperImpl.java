/*
 * Converts activity split records between the DTO form and the entity form, copying thirty-one
 * fields one at a time through matching getters and setters. toEntity and toDto carry the same
 * field set in the same order, including id, plan scope and the created/updated audit fields, so a
 * round trip keeps every listed field. Neither method keeps state, so one instance can serve any
 * number of callers.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ActivitySplitDto;
import com.telnorio.t3series.fp.data.entity.ActivitySplitEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected wherever the mapper interface is asked
 * for; it holds no fields, so the one shared bean carries nothing from one call into the next.
 */
@Component
public class ActivitySplitMapperImpl implements ActivitySplitMapper {

    /**
     * Builds a fresh entity from the DTO with no conversion or validation, so a null field in the
     * DTO lands as null on the entity, and any entity field not set below keeps whatever its
     * constructor gave it.
     */
    @Override
    public ActivitySplitEntity toEntity(ActivitySplitDto dto) {
        // A null DTO maps to a null entity instead of throwing, so callers mapping optional values
        // must check the result.
        if ( dto == null ) {
            return null;
        }

        ActivitySplitEntity activitySplitEntity = new ActivitySplitEntity();

        activitySplitEntity.setId( dto.getId() );
        activitySplitEntity.setPlanScope( dto.getPlanScope() );
        activitySplitEntity.setCreatedBy( dto.getCreatedBy() );
        activitySplitEntity.setCreatedAt( dto.getCreatedAt() );
        activitySplitEntity.setUpdatedBy( dto.getUpdatedBy() );
        activitySplitEntity.setUpdatedAt( dto.getUpdatedAt() );
        activitySplitEntity.setVersionCd( dto.getVersionCd() );
        activitySplitEntity.setPlantCd( dto.getPlantCd() );
        activitySplitEntity.setPlantNm( dto.getPlantNm() );
        activitySplitEntity.setStageCd( dto.getStageCd() );
        activitySplitEntity.setStageNm( dto.getStageNm() );
        activitySplitEntity.setActivityId( dto.getActivityId() );
        activitySplitEntity.setSplitSeq( dto.getSplitSeq() );
        activitySplitEntity.setWoCd( dto.getWoCd() );
        activitySplitEntity.setInventoryCd( dto.getInventoryCd() );
        activitySplitEntity.setInventoryNm( dto.getInventoryNm() );
        activitySplitEntity.setItemParentGrpCd( dto.getItemParentGrpCd() );
        activitySplitEntity.setItemParentGrpNm( dto.getItemParentGrpNm() );
        activitySplitEntity.setItemCd( dto.getItemCd() );
        activitySplitEntity.setItemNm( dto.getItemNm() );
        activitySplitEntity.setItemClassCd( dto.getItemClassCd() );
        activitySplitEntity.setItemUom( dto.getItemUom() );
        activitySplitEntity.setResourceCd( dto.getResourceCd() );
        activitySplitEntity.setResourceNm( dto.getResourceNm() );
        activitySplitEntity.setRouteCd( dto.getRouteCd() );
        activitySplitEntity.setRouteNm( dto.getRouteNm() );
        activitySplitEntity.setQty( dto.getQty() );
        activitySplitEntity.setStartTs( dto.getStartTs() );
        activitySplitEntity.setEndTs( dto.getEndTs() );
        activitySplitEntity.setCompletedTs( dto.getCompletedTs() );
        activitySplitEntity.setWipYn( dto.getWipYn() );

        return activitySplitEntity;
    }

    /**
     * Mirror of toEntity: the same fields in the same order, read from the entity and written to a
     * new DTO made with its no-argument constructor and setters.
     */
    @Override
    public ActivitySplitDto toDto(ActivitySplitEntity entity) {
        // Null entity in, null DTO out.
        if ( entity == null ) {
            return null;
        }

        ActivitySplitDto activitySplitDto = new ActivitySplitDto();

        // The id and audit fields are copied here as well, so converting an entity to a DTO and
        // back yields the same values for every field listed in both methods.
        activitySplitDto.setId( entity.getId() );
        activitySplitDto.setPlanScope( entity.getPlanScope() );
        activitySplitDto.setCreatedBy( entity.getCreatedBy() );
        activitySplitDto.setCreatedAt( entity.getCreatedAt() );
        activitySplitDto.setUpdatedBy( entity.getUpdatedBy() );
        activitySplitDto.setUpdatedAt( entity.getUpdatedAt() );
        activitySplitDto.setVersionCd( entity.getVersionCd() );
        activitySplitDto.setPlantCd( entity.getPlantCd() );
        activitySplitDto.setPlantNm( entity.getPlantNm() );
        activitySplitDto.setStageCd( entity.getStageCd() );
        activitySplitDto.setStageNm( entity.getStageNm() );
        activitySplitDto.setActivityId( entity.getActivityId() );
        activitySplitDto.setSplitSeq( entity.getSplitSeq() );
        activitySplitDto.setWoCd( entity.getWoCd() );
        activitySplitDto.setInventoryCd( entity.getInventoryCd() );
        activitySplitDto.setInventoryNm( entity.getInventoryNm() );
        activitySplitDto.setItemParentGrpCd( entity.getItemParentGrpCd() );
        activitySplitDto.setItemParentGrpNm( entity.getItemParentGrpNm() );
        activitySplitDto.setItemCd( entity.getItemCd() );
        activitySplitDto.setItemNm( entity.getItemNm() );
        activitySplitDto.setItemClassCd( entity.getItemClassCd() );
        activitySplitDto.setItemUom( entity.getItemUom() );
        activitySplitDto.setResourceCd( entity.getResourceCd() );
        activitySplitDto.setResourceNm( entity.getResourceNm() );
        activitySplitDto.setRouteCd( entity.getRouteCd() );
        activitySplitDto.setRouteNm( entity.getRouteNm() );
        activitySplitDto.setQty( entity.getQty() );
        activitySplitDto.setStartTs( entity.getStartTs() );
        activitySplitDto.setEndTs( entity.getEndTs() );
        activitySplitDto.setCompletedTs( entity.getCompletedTs() );
        activitySplitDto.setWipYn( entity.getWipYn() );

        return activitySplitDto;
    }
}
