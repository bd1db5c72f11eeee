/*
 * Converts adjustment records between DTO and entity and copies one DTO into another. toEntity
 * fills a new entity through setters and carries every field, including id, plan scope and the
 * created/updated audit fields. toDto and newDto both go through the DTO's builder and pass only
 * the planning fields from versionCd to divideTpCd, so the id, plan scope and audit values are
 * never handed to the DTO they return. None of the methods keeps state between calls.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.AdjustmentsDto;
import com.telnorio.t3series.fp.data.entity.AdjustmentsEntity;

import org.springframework.stereotype.Component;

/**
 * Spring component with no fields; the interface's Mappers.getMapper also creates its own instance
 * by reflection, so the bean and INSTANCE are two separate objects that behave the same.
 */
@Component
public class AdjustmentsMapperImpl implements AdjustmentsMapper {

    /**
     * Builds a new entity with plain setters; each value passes through unchanged, so nulls in the
     * DTO become nulls on the entity.
     */
    @Override
    public AdjustmentsEntity toEntity(AdjustmentsDto dto) {
        // A null DTO yields null, not an empty entity.
        if ( dto == null ) {
            return null;
        }

        AdjustmentsEntity adjustmentsEntity = new AdjustmentsEntity();

        // Id, plan scope and the four audit fields are copied only in this direction; toDto and
        // newDto leave them out, so an entity made from a newDto copy starts with whatever the DTO
        // builder left in those fields.
        adjustmentsEntity.setId( dto.getId() );
        adjustmentsEntity.setPlanScope( dto.getPlanScope() );
        adjustmentsEntity.setCreatedBy( dto.getCreatedBy() );
        adjustmentsEntity.setCreatedAt( dto.getCreatedAt() );
        adjustmentsEntity.setUpdatedBy( dto.getUpdatedBy() );
        adjustmentsEntity.setUpdatedAt( dto.getUpdatedAt() );
        adjustmentsEntity.setVersionCd( dto.getVersionCd() );
        adjustmentsEntity.setPlantCd( dto.getPlantCd() );
        adjustmentsEntity.setPlantNm( dto.getPlantNm() );
        adjustmentsEntity.setStageCd( dto.getStageCd() );
        adjustmentsEntity.setStageNm( dto.getStageNm() );
        adjustmentsEntity.setActivityId( dto.getActivityId() );
        adjustmentsEntity.setWoCd( dto.getWoCd() );
        adjustmentsEntity.setInventoryCd( dto.getInventoryCd() );
        adjustmentsEntity.setInventoryNm( dto.getInventoryNm() );
        adjustmentsEntity.setItemParentGrpCd( dto.getItemParentGrpCd() );
        adjustmentsEntity.setItemParentGrpNm( dto.getItemParentGrpNm() );
        adjustmentsEntity.setItemCd( dto.getItemCd() );
        adjustmentsEntity.setItemNm( dto.getItemNm() );
        adjustmentsEntity.setItemClassCd( dto.getItemClassCd() );
        adjustmentsEntity.setItemUom( dto.getItemUom() );
        adjustmentsEntity.setDisplayColor( dto.getDisplayColor() );
        adjustmentsEntity.setDisplaySeq( dto.getDisplaySeq() );
        adjustmentsEntity.setResourceCd( dto.getResourceCd() );
        adjustmentsEntity.setResourceNm( dto.getResourceNm() );
        adjustmentsEntity.setResourceTpCd( dto.getResourceTpCd() );
        adjustmentsEntity.setVirtualResourceSeq( dto.getVirtualResourceSeq() );
        adjustmentsEntity.setRouteCd( dto.getRouteCd() );
        adjustmentsEntity.setRouteNm( dto.getRouteNm() );
        adjustmentsEntity.setQty( dto.getQty() );
        adjustmentsEntity.setStartTs( dto.getStartTs() );
        adjustmentsEntity.setEndTs( dto.getEndTs() );
        adjustmentsEntity.setCompletedTs( dto.getCompletedTs() );
        // The five time components and the previous/next Jc time, start, end and divide type
        // fields are carried one to one; no sum or unit conversion is applied, and timeUom is
        // copied alongside them unchanged, so the numbers stay in whatever unit it names.
        adjustmentsEntity.setQueueTime( dto.getQueueTime() );
        adjustmentsEntity.setSetupTime( dto.getSetupTime() );
        adjustmentsEntity.setProcessTime( dto.getProcessTime() );
        adjustmentsEntity.setWaitTime( dto.getWaitTime() );
        adjustmentsEntity.setMoveTime( dto.getMoveTime() );
        adjustmentsEntity.setPrevJcTime( dto.getPrevJcTime() );
        adjustmentsEntity.setPrevJcStartTs( dto.getPrevJcStartTs() );
        adjustmentsEntity.setPrevJcEndTs( dto.getPrevJcEndTs() );
        adjustmentsEntity.setPrevJcDivideTpCd( dto.getPrevJcDivideTpCd() );
        adjustmentsEntity.setNextJcTime( dto.getNextJcTime() );
        adjustmentsEntity.setNextJcStartTs( dto.getNextJcStartTs() );
        adjustmentsEntity.setNextJcEndTs( dto.getNextJcEndTs() );
        adjustmentsEntity.setNextJcDivideTpCd( dto.getNextJcDivideTpCd() );
        adjustmentsEntity.setTimeUom( dto.getTimeUom() );
        // wipYn and cfmYn are copied as they are; no value is translated between forms, so
        // whatever flag values the DTO holds reach the entity unchanged.
        adjustmentsEntity.setWipYn( dto.getWipYn() );
        adjustmentsEntity.setCfmYn( dto.getCfmYn() );
        adjustmentsEntity.setDivideTpCd( dto.getDivideTpCd() );

        return adjustmentsEntity;
    }

    /**
     * Creates the DTO through its builder rather than setters; the builder is given 44 fields,
     * starting at versionCd, and nothing for id, plan scope or the audit fields.
     */
    @Override
    public AdjustmentsDto toDto(AdjustmentsEntity entity) {
        // Null entity maps to null DTO.
        if ( entity == null ) {
            return null;
        }

        AdjustmentsDto.AdjustmentsDtoBuilder adjustmentsDto = AdjustmentsDto.builder();

        adjustmentsDto.versionCd( entity.getVersionCd() );
        adjustmentsDto.plantCd( entity.getPlantCd() );
        adjustmentsDto.plantNm( entity.getPlantNm() );
        adjustmentsDto.stageCd( entity.getStageCd() );
        adjustmentsDto.stageNm( entity.getStageNm() );
        adjustmentsDto.activityId( entity.getActivityId() );
        adjustmentsDto.woCd( entity.getWoCd() );
        adjustmentsDto.inventoryCd( entity.getInventoryCd() );
        adjustmentsDto.inventoryNm( entity.getInventoryNm() );
        adjustmentsDto.itemParentGrpCd( entity.getItemParentGrpCd() );
        adjustmentsDto.itemParentGrpNm( entity.getItemParentGrpNm() );
        adjustmentsDto.itemCd( entity.getItemCd() );
        adjustmentsDto.itemNm( entity.getItemNm() );
        adjustmentsDto.itemClassCd( entity.getItemClassCd() );
        adjustmentsDto.itemUom( entity.getItemUom() );
        adjustmentsDto.displayColor( entity.getDisplayColor() );
        adjustmentsDto.displaySeq( entity.getDisplaySeq() );
        adjustmentsDto.resourceCd( entity.getResourceCd() );
        adjustmentsDto.resourceNm( entity.getResourceNm() );
        adjustmentsDto.resourceTpCd( entity.getResourceTpCd() );
        adjustmentsDto.virtualResourceSeq( entity.getVirtualResourceSeq() );
        adjustmentsDto.routeCd( entity.getRouteCd() );
        adjustmentsDto.routeNm( entity.getRouteNm() );
        adjustmentsDto.qty( entity.getQty() );
        adjustmentsDto.startTs( entity.getStartTs() );
        adjustmentsDto.endTs( entity.getEndTs() );
        adjustmentsDto.completedTs( entity.getCompletedTs() );
        adjustmentsDto.queueTime( entity.getQueueTime() );
        adjustmentsDto.setupTime( entity.getSetupTime() );
        adjustmentsDto.processTime( entity.getProcessTime() );
        adjustmentsDto.waitTime( entity.getWaitTime() );
        adjustmentsDto.moveTime( entity.getMoveTime() );
        adjustmentsDto.prevJcTime( entity.getPrevJcTime() );
        adjustmentsDto.prevJcStartTs( entity.getPrevJcStartTs() );
        adjustmentsDto.prevJcEndTs( entity.getPrevJcEndTs() );
        adjustmentsDto.prevJcDivideTpCd( entity.getPrevJcDivideTpCd() );
        adjustmentsDto.nextJcTime( entity.getNextJcTime() );
        adjustmentsDto.nextJcStartTs( entity.getNextJcStartTs() );
        adjustmentsDto.nextJcEndTs( entity.getNextJcEndTs() );
        adjustmentsDto.nextJcDivideTpCd( entity.getNextJcDivideTpCd() );
        adjustmentsDto.timeUom( entity.getTimeUom() );
        adjustmentsDto.wipYn( entity.getWipYn() );
        adjustmentsDto.cfmYn( entity.getCfmYn() );
        adjustmentsDto.divideTpCd( entity.getDivideTpCd() );

        // Example: for an entity whose id is 42, the returned DTO does not carry 42, because the
        // id was never handed to the builder; toEntity on that DTO then sets whatever id the DTO
        // holds.
        return adjustmentsDto.build();
    }

    /**
     * Makes a second DTO from an existing one with the same 44 fields toDto uses, reading from the
     * source DTO's getters instead of an entity's.
     */
    @Override
    public AdjustmentsDto newDto(AdjustmentsDto dto) {
        // Null input returns null.
        if ( dto == null ) {
            return null;
        }

        // Because the builder gets no id, plan scope or audit values, the copy can differ from its
        // source in those six fields whenever the source has them set to something other than the
        // builder's defaults.
        AdjustmentsDto.AdjustmentsDtoBuilder adjustmentsDto = AdjustmentsDto.builder();

        adjustmentsDto.versionCd( dto.getVersionCd() );
        adjustmentsDto.plantCd( dto.getPlantCd() );
        adjustmentsDto.plantNm( dto.getPlantNm() );
        adjustmentsDto.stageCd( dto.getStageCd() );
        adjustmentsDto.stageNm( dto.getStageNm() );
        adjustmentsDto.activityId( dto.getActivityId() );
        adjustmentsDto.woCd( dto.getWoCd() );
        adjustmentsDto.inventoryCd( dto.getInventoryCd() );
        adjustmentsDto.inventoryNm( dto.getInventoryNm() );
        adjustmentsDto.itemParentGrpCd( dto.getItemParentGrpCd() );
        adjustmentsDto.itemParentGrpNm( dto.getItemParentGrpNm() );
        adjustmentsDto.itemCd( dto.getItemCd() );
        adjustmentsDto.itemNm( dto.getItemNm() );
        adjustmentsDto.itemClassCd( dto.getItemClassCd() );
        adjustmentsDto.itemUom( dto.getItemUom() );
        adjustmentsDto.displayColor( dto.getDisplayColor() );
        adjustmentsDto.displaySeq( dto.getDisplaySeq() );
        adjustmentsDto.resourceCd( dto.getResourceCd() );
        adjustmentsDto.resourceNm( dto.getResourceNm() );
        adjustmentsDto.resourceTpCd( dto.getResourceTpCd() );
        adjustmentsDto.virtualResourceSeq( dto.getVirtualResourceSeq() );
        adjustmentsDto.routeCd( dto.getRouteCd() );
        adjustmentsDto.routeNm( dto.getRouteNm() );
        adjustmentsDto.qty( dto.getQty() );
        adjustmentsDto.startTs( dto.getStartTs() );
        adjustmentsDto.endTs( dto.getEndTs() );
        adjustmentsDto.completedTs( dto.getCompletedTs() );
        adjustmentsDto.queueTime( dto.getQueueTime() );
        adjustmentsDto.setupTime( dto.getSetupTime() );
        adjustmentsDto.processTime( dto.getProcessTime() );
        adjustmentsDto.waitTime( dto.getWaitTime() );
        adjustmentsDto.moveTime( dto.getMoveTime() );
        adjustmentsDto.prevJcTime( dto.getPrevJcTime() );
        adjustmentsDto.prevJcStartTs( dto.getPrevJcStartTs() );
        adjustmentsDto.prevJcEndTs( dto.getPrevJcEndTs() );
        adjustmentsDto.prevJcDivideTpCd( dto.getPrevJcDivideTpCd() );
        adjustmentsDto.nextJcTime( dto.getNextJcTime() );
        adjustmentsDto.nextJcStartTs( dto.getNextJcStartTs() );
        adjustmentsDto.nextJcEndTs( dto.getNextJcEndTs() );
        adjustmentsDto.nextJcDivideTpCd( dto.getNextJcDivideTpCd() );
        adjustmentsDto.timeUom( dto.getTimeUom() );
        adjustmentsDto.wipYn( dto.getWipYn() );
        adjustmentsDto.cfmYn( dto.getCfmYn() );
        adjustmentsDto.divideTpCd( dto.getDivideTpCd() );

        return adjustmentsDto.build();
    }
}
