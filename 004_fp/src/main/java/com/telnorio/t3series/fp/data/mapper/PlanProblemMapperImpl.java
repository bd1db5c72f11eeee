/*
 * Converts plan-problem records between PlanProblemDto and PlanProblemEntity. Each direction
 * passes thirty-nine properties from a getter to the matching setter, in the same order and with
 * no conversion, lookup or validation. The properties form groups: audit fields, versionCd, plant
 * and stage, woCd and activityId, the two problem type codes, an inventory and item group,
 * quantity and dates, and a Problem-prefixed inventory, item, route and resource group. A property
 * added to the record must be added to both methods, or it is silently dropped in one direction.
 * The class keeps no fields.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanProblemDto;
import com.telnorio.t3series.fp.data.entity.PlanProblemEntity;

import org.springframework.stereotype.Component;

/**
 * Spring bean injected wherever a PlanProblemMapper is required; with no fields, every call is
 * independent.
 */
@Component
public class PlanProblemMapperImpl implements PlanProblemMapper {

    /**
     * Builds a new entity from the dto, reading it only through getters.
     */
    @Override
    public PlanProblemEntity toEntity(PlanProblemDto planProblemDto) {
        // A null dto returns null instead of throwing, so callers mapping optional results must
        // check for null.
        if ( planProblemDto == null ) {
            return null;
        }

        // Properties left unset below keep whatever the entity's constructor gives them.
        PlanProblemEntity planProblemEntity = new PlanProblemEntity();

        // The id and the audit fields are passed as they are, so whatever values the dto holds for
        // them reach the entity unchanged.
        planProblemEntity.setId( planProblemDto.getId() );
        planProblemEntity.setPlanScope( planProblemDto.getPlanScope() );
        planProblemEntity.setCreatedBy( planProblemDto.getCreatedBy() );
        planProblemEntity.setCreatedAt( planProblemDto.getCreatedAt() );
        planProblemEntity.setUpdatedBy( planProblemDto.getUpdatedBy() );
        planProblemEntity.setUpdatedAt( planProblemDto.getUpdatedAt() );
        // versionCd is carried over as given; nothing here ties the problem to an existing
        // version.
        planProblemEntity.setVersionCd( planProblemDto.getVersionCd() );
        // Each ...Cd property and its ...Nm partner are set separately, so a mismatched pair in
        // the dto stays mismatched in the entity.
        planProblemEntity.setPlantCd( planProblemDto.getPlantCd() );
        planProblemEntity.setPlantNm( planProblemDto.getPlantNm() );
        planProblemEntity.setStageCd( planProblemDto.getStageCd() );
        planProblemEntity.setStageNm( planProblemDto.getStageNm() );
        // woCd and activityId go across independently, and either may be null.
        planProblemEntity.setWoCd( planProblemDto.getWoCd() );
        planProblemEntity.setActivityId( planProblemDto.getActivityId() );
        // The type code and the reason code are set with no check that they fit together.
        planProblemEntity.setProblemTpCd( planProblemDto.getProblemTpCd() );
        planProblemEntity.setProblemReasonTpCd( planProblemDto.getProblemReasonTpCd() );
        // These properties describe the inventory and item on the record's own side; the
        // Problem-prefixed group further down is set separately.
        planProblemEntity.setInventoryCd( planProblemDto.getInventoryCd() );
        planProblemEntity.setInventoryNm( planProblemDto.getInventoryNm() );
        planProblemEntity.setItemParentGrpCd( planProblemDto.getItemParentGrpCd() );
        planProblemEntity.setItemParentGrpNm( planProblemDto.getItemParentGrpNm() );
        planProblemEntity.setItemCd( planProblemDto.getItemCd() );
        planProblemEntity.setItemNm( planProblemDto.getItemNm() );
        planProblemEntity.setItemClassCd( planProblemDto.getItemClassCd() );
        planProblemEntity.setItemUom( planProblemDto.getItemUom() );
        // requestQty is passed as given, so zero, negative or null quantities are not rejected
        // here.
        planProblemEntity.setRequestQty( planProblemDto.getRequestQty() );
        // dueDate, startTs and endTs are set independently, and no ordering between them is
        // enforced.
        planProblemEntity.setDueDate( planProblemDto.getDueDate() );
        planProblemEntity.setStartTs( planProblemDto.getStartTs() );
        planProblemEntity.setEndTs( planProblemDto.getEndTs() );
        // The Problem-prefixed inventory and item properties mirror the names of the group above
        // but are read from their own getters; nothing copies one group into the other.
        planProblemEntity.setProblemInventoryCd( planProblemDto.getProblemInventoryCd() );
        planProblemEntity.setProblemInventoryNm( planProblemDto.getProblemInventoryNm() );
        planProblemEntity.setProblemItemParentGrpCd( planProblemDto.getProblemItemParentGrpCd() );
        planProblemEntity.setProblemItemParentGrpNm( planProblemDto.getProblemItemParentGrpNm() );
        planProblemEntity.setProblemItemCd( planProblemDto.getProblemItemCd() );
        planProblemEntity.setProblemItemNm( planProblemDto.getProblemItemNm() );
        planProblemEntity.setProblemItemClassCd( planProblemDto.getProblemItemClassCd() );
        planProblemEntity.setProblemItemUom( planProblemDto.getProblemItemUom() );
        // Route and resource properties appear only in the Problem-prefixed group.
        planProblemEntity.setProblemRouteCd( planProblemDto.getProblemRouteCd() );
        planProblemEntity.setProblemRouteNm( planProblemDto.getProblemRouteNm() );
        planProblemEntity.setProblemResourceCd( planProblemDto.getProblemResourceCd() );
        planProblemEntity.setProblemResourceNm( planProblemDto.getProblemResourceNm() );

        // The entity returned is new on each call.
        return planProblemEntity;
    }

    /**
     * Builds a new dto from the entity, setting the same thirty-nine properties in the same order
     * as toEntity.
     */
    @Override
    public PlanProblemDto toDto(PlanProblemEntity planProblemEntity) {
        // Null input returns null, as in toEntity.
        if ( planProblemEntity == null ) {
            return null;
        }

        // A fresh dto is built, and the entity is only read.
        PlanProblemDto planProblemDto = new PlanProblemDto();

        // The id and the audit fields come first, as in toEntity, so the two methods can be
        // compared line by line.
        planProblemDto.setId( planProblemEntity.getId() );
        planProblemDto.setPlanScope( planProblemEntity.getPlanScope() );
        planProblemDto.setCreatedBy( planProblemEntity.getCreatedBy() );
        planProblemDto.setCreatedAt( planProblemEntity.getCreatedAt() );
        planProblemDto.setUpdatedBy( planProblemEntity.getUpdatedBy() );
        planProblemDto.setUpdatedAt( planProblemEntity.getUpdatedAt() );
        planProblemDto.setVersionCd( planProblemEntity.getVersionCd() );
        planProblemDto.setPlantCd( planProblemEntity.getPlantCd() );
        planProblemDto.setPlantNm( planProblemEntity.getPlantNm() );
        planProblemDto.setStageCd( planProblemEntity.getStageCd() );
        planProblemDto.setStageNm( planProblemEntity.getStageNm() );
        planProblemDto.setWoCd( planProblemEntity.getWoCd() );
        planProblemDto.setActivityId( planProblemEntity.getActivityId() );
        // The two type codes pass back untouched.
        planProblemDto.setProblemTpCd( planProblemEntity.getProblemTpCd() );
        planProblemDto.setProblemReasonTpCd( planProblemEntity.getProblemReasonTpCd() );
        planProblemDto.setInventoryCd( planProblemEntity.getInventoryCd() );
        planProblemDto.setInventoryNm( planProblemEntity.getInventoryNm() );
        planProblemDto.setItemParentGrpCd( planProblemEntity.getItemParentGrpCd() );
        planProblemDto.setItemParentGrpNm( planProblemEntity.getItemParentGrpNm() );
        planProblemDto.setItemCd( planProblemEntity.getItemCd() );
        planProblemDto.setItemNm( planProblemEntity.getItemNm() );
        planProblemDto.setItemClassCd( planProblemEntity.getItemClassCd() );
        planProblemDto.setItemUom( planProblemEntity.getItemUom() );
        // requestQty and the three date properties are handed over without checks, matching
        // toEntity.
        planProblemDto.setRequestQty( planProblemEntity.getRequestQty() );
        planProblemDto.setDueDate( planProblemEntity.getDueDate() );
        planProblemDto.setStartTs( planProblemEntity.getStartTs() );
        planProblemDto.setEndTs( planProblemEntity.getEndTs() );
        // The Problem-prefixed group is again read from its own getters, kept apart from the
        // earlier inventory and item properties.
        planProblemDto.setProblemInventoryCd( planProblemEntity.getProblemInventoryCd() );
        planProblemDto.setProblemInventoryNm( planProblemEntity.getProblemInventoryNm() );
        planProblemDto.setProblemItemParentGrpCd( planProblemEntity.getProblemItemParentGrpCd() );
        planProblemDto.setProblemItemParentGrpNm( planProblemEntity.getProblemItemParentGrpNm() );
        planProblemDto.setProblemItemCd( planProblemEntity.getProblemItemCd() );
        planProblemDto.setProblemItemNm( planProblemEntity.getProblemItemNm() );
        planProblemDto.setProblemItemClassCd( planProblemEntity.getProblemItemClassCd() );
        planProblemDto.setProblemItemUom( planProblemEntity.getProblemItemUom() );
        // The route and resource properties close the list in both methods; add new properties to
        // both ends in step.
        planProblemDto.setProblemRouteCd( planProblemEntity.getProblemRouteCd() );
        planProblemDto.setProblemRouteNm( planProblemEntity.getProblemRouteNm() );
        planProblemDto.setProblemResourceCd( planProblemEntity.getProblemResourceCd() );
        planProblemDto.setProblemResourceNm( planProblemEntity.getProblemResourceNm() );

        // Callers receive a dto that is not shared with any other call.
        return planProblemDto;
    }
}
