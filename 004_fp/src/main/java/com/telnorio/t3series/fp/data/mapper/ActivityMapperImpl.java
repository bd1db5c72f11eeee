/*
 * Converts between ActivityDto and ActivityEntity by passing each getter's value straight into the
 * other type's setter or builder, with no change of values. It is a Spring bean and is also the
 * class that Mappers.getMapper loads for ActivityMapper.INSTANCE, so two separate instances can
 * exist. Neither holds state, so either can be used. The two directions are not symmetric:
 * toEntity copies identity and audit fields, while toDto does not.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ActivityDto;
import com.telnorio.t3series.fp.data.entity.ActivityEntity;

import org.springframework.stereotype.Component;

@Component
public class ActivityMapperImpl implements ActivityMapper {

    /**
     * Returns null for null input, so callers mapping optional values need no check of their own.
     * Otherwise it fills a new entity with the dto's values as they are. A null in the dto
     * therefore becomes null in the entity, replacing any default the entity's initializers set.
     */
    @Override
    public ActivityEntity toEntity(ActivityDto dto) {
        if ( dto == null ) {
            return null;
        }

        ActivityEntity activityEntity = new ActivityEntity();

        // Copies id, plan scope and the created and updated audit values from the dto. toDto
        // leaves these six out, so after a round trip through toDto and back they hold whatever
        // the dto's builder left, not the entity's values.
        activityEntity.setId( dto.getId() );
        activityEntity.setPlanScope( dto.getPlanScope() );
        activityEntity.setCreatedBy( dto.getCreatedBy() );
        activityEntity.setCreatedAt( dto.getCreatedAt() );
        activityEntity.setUpdatedBy( dto.getUpdatedBy() );
        activityEntity.setUpdatedAt( dto.getUpdatedAt() );
        activityEntity.setVersionCd( dto.getVersionCd() );
        activityEntity.setPlantCd( dto.getPlantCd() );
        activityEntity.setPlantNm( dto.getPlantNm() );
        activityEntity.setStageCd( dto.getStageCd() );
        activityEntity.setStageNm( dto.getStageNm() );
        activityEntity.setActivityId( dto.getActivityId() );
        activityEntity.setWoCd( dto.getWoCd() );
        activityEntity.setInventoryCd( dto.getInventoryCd() );
        activityEntity.setInventoryNm( dto.getInventoryNm() );
        activityEntity.setItemParentGrpCd( dto.getItemParentGrpCd() );
        activityEntity.setItemParentGrpNm( dto.getItemParentGrpNm() );
        activityEntity.setItemCd( dto.getItemCd() );
        activityEntity.setItemNm( dto.getItemNm() );
        activityEntity.setItemClassCd( dto.getItemClassCd() );
        activityEntity.setItemUom( dto.getItemUom() );
        activityEntity.setDisplayColor( dto.getDisplayColor() );
        activityEntity.setDisplaySeq( dto.getDisplaySeq() );
        activityEntity.setResourceCd( dto.getResourceCd() );
        activityEntity.setResourceNm( dto.getResourceNm() );
        activityEntity.setResourceTpCd( dto.getResourceTpCd() );
        activityEntity.setVirtualResourceSeq( dto.getVirtualResourceSeq() );
        activityEntity.setRouteCd( dto.getRouteCd() );
        activityEntity.setRouteNm( dto.getRouteNm() );
        activityEntity.setQty( dto.getQty() );
        activityEntity.setStartTs( dto.getStartTs() );
        activityEntity.setEndTs( dto.getEndTs() );
        activityEntity.setCompletedTs( dto.getCompletedTs() );
        activityEntity.setQueueTime( dto.getQueueTime() );
        activityEntity.setSetupTime( dto.getSetupTime() );
        activityEntity.setProcessTime( dto.getProcessTime() );
        activityEntity.setWaitTime( dto.getWaitTime() );
        activityEntity.setMoveTime( dto.getMoveTime() );
        activityEntity.setPrevJcTime( dto.getPrevJcTime() );
        activityEntity.setPrevJcStartTs( dto.getPrevJcStartTs() );
        activityEntity.setPrevJcEndTs( dto.getPrevJcEndTs() );
        activityEntity.setPrevJcDivideTpCd( dto.getPrevJcDivideTpCd() );
        activityEntity.setNextJcTime( dto.getNextJcTime() );
        activityEntity.setNextJcStartTs( dto.getNextJcStartTs() );
        activityEntity.setNextJcEndTs( dto.getNextJcEndTs() );
        activityEntity.setNextJcDivideTpCd( dto.getNextJcDivideTpCd() );
        activityEntity.setTimeUom( dto.getTimeUom() );
        activityEntity.setWipYn( dto.getWipYn() );
        activityEntity.setCfmYn( dto.getCfmYn() );
        activityEntity.setDivideTpCd( dto.getDivideTpCd() );

        // A field added to both the entity and the dto needs a line in each method. Nothing here
        // fails when one is missing; the value is simply dropped.
        return activityEntity;
    }

    /**
     * Returns null for null input. Otherwise it fills an ActivityDto builder and calls build once
     * at the end, so the dto is created in a single step from the entity's current values.
     */
    @Override
    public ActivityDto toDto(ActivityEntity entity) {
        if ( entity == null ) {
            return null;
        }

        // Only the activity's own fields are passed to the builder. id, planScope, createdBy,
        // createdAt, updatedBy and updatedAt are never read from the entity, so a dto made here
        // cannot carry them back into toEntity.
        ActivityDto.ActivityDtoBuilder activityDto = ActivityDto.builder();

        activityDto.versionCd( entity.getVersionCd() );
        activityDto.plantCd( entity.getPlantCd() );
        activityDto.plantNm( entity.getPlantNm() );
        activityDto.stageCd( entity.getStageCd() );
        activityDto.stageNm( entity.getStageNm() );
        activityDto.activityId( entity.getActivityId() );
        activityDto.woCd( entity.getWoCd() );
        activityDto.inventoryCd( entity.getInventoryCd() );
        activityDto.inventoryNm( entity.getInventoryNm() );
        activityDto.itemParentGrpCd( entity.getItemParentGrpCd() );
        activityDto.itemParentGrpNm( entity.getItemParentGrpNm() );
        activityDto.itemCd( entity.getItemCd() );
        activityDto.itemNm( entity.getItemNm() );
        activityDto.itemClassCd( entity.getItemClassCd() );
        activityDto.itemUom( entity.getItemUom() );
        activityDto.displayColor( entity.getDisplayColor() );
        activityDto.displaySeq( entity.getDisplaySeq() );
        activityDto.resourceCd( entity.getResourceCd() );
        activityDto.resourceNm( entity.getResourceNm() );
        activityDto.resourceTpCd( entity.getResourceTpCd() );
        activityDto.virtualResourceSeq( entity.getVirtualResourceSeq() );
        activityDto.routeCd( entity.getRouteCd() );
        activityDto.routeNm( entity.getRouteNm() );
        activityDto.qty( entity.getQty() );
        activityDto.startTs( entity.getStartTs() );
        activityDto.endTs( entity.getEndTs() );
        activityDto.completedTs( entity.getCompletedTs() );
        activityDto.queueTime( entity.getQueueTime() );
        activityDto.setupTime( entity.getSetupTime() );
        activityDto.processTime( entity.getProcessTime() );
        activityDto.waitTime( entity.getWaitTime() );
        activityDto.moveTime( entity.getMoveTime() );
        activityDto.prevJcTime( entity.getPrevJcTime() );
        activityDto.prevJcStartTs( entity.getPrevJcStartTs() );
        activityDto.prevJcEndTs( entity.getPrevJcEndTs() );
        activityDto.prevJcDivideTpCd( entity.getPrevJcDivideTpCd() );
        activityDto.nextJcTime( entity.getNextJcTime() );
        activityDto.nextJcStartTs( entity.getNextJcStartTs() );
        activityDto.nextJcEndTs( entity.getNextJcEndTs() );
        activityDto.nextJcDivideTpCd( entity.getNextJcDivideTpCd() );
        activityDto.timeUom( entity.getTimeUom() );
        activityDto.wipYn( entity.getWipYn() );
        activityDto.cfmYn( entity.getCfmYn() );
        activityDto.divideTpCd( entity.getDivideTpCd() );

        // Each call returns a new dto, and build runs only after every builder call above has been
        // made.
        return activityDto.build();
    }
}
