/*
 * Converts plan version records between PlanVersionDto and PlanVersionEntity, copying twenty
 * properties in each direction. Besides the shared id, scope and audit fields, these cover version
 * code and sequence, plan date, the start, freeze and end timestamps, and policy and step
 * position. They also cover the confirmation flag with who confirmed and when, and mainVersionCd.
 * Both methods hold no state, build a new object per call and return null for a null argument.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.entity.PlanVersionEntity;

import org.springframework.stereotype.Component;

@Component
public class PlanVersionMapperImpl implements PlanVersionMapper {

    @Override
    public PlanVersionEntity toEntity(PlanVersionDto dto) {
        // Returning early on null means no entity is constructed at all.
        if ( dto == null ) {
            return null;
        }

        PlanVersionEntity planVersionEntity = new PlanVersionEntity();

        planVersionEntity.setId( dto.getId() );
        planVersionEntity.setPlanScope( dto.getPlanScope() );
        planVersionEntity.setCreatedBy( dto.getCreatedBy() );
        planVersionEntity.setCreatedAt( dto.getCreatedAt() );
        planVersionEntity.setUpdatedBy( dto.getUpdatedBy() );
        planVersionEntity.setUpdatedAt( dto.getUpdatedAt() );
        planVersionEntity.setVersionCd( dto.getVersionCd() );
        planVersionEntity.setVersionSeq( dto.getVersionSeq() );
        planVersionEntity.setDescTxt( dto.getDescTxt() );
        planVersionEntity.setPlanDt( dto.getPlanDt() );
        planVersionEntity.setStartTs( dto.getStartTs() );
        // freezeTs is copied between startTs and endTs, but no ordering among the three timestamps
        // is checked.
        planVersionEntity.setFreezeTs( dto.getFreezeTs() );
        planVersionEntity.setEndTs( dto.getEndTs() );
        planVersionEntity.setPolicyCd( dto.getPolicyCd() );
        planVersionEntity.setStepCd( dto.getStepCd() );
        planVersionEntity.setStepSeq( dto.getStepSeq() );
        // confirmYn, confirmedBy and confirmedAt are copied independently; nothing here enforces
        // that the flag agrees with its who and when.
        planVersionEntity.setConfirmYn( dto.getConfirmYn() );
        planVersionEntity.setConfirmedBy( dto.getConfirmedBy() );
        planVersionEntity.setConfirmedAt( dto.getConfirmedAt() );
        planVersionEntity.setMainVersionCd( dto.getMainVersionCd() );

        return planVersionEntity;
    }

    @Override
    public PlanVersionDto toDto(PlanVersionEntity entity) {
        if ( entity == null ) {
            return null;
        }

        PlanVersionDto planVersionDto = new PlanVersionDto();

        planVersionDto.setId( entity.getId() );
        planVersionDto.setPlanScope( entity.getPlanScope() );
        planVersionDto.setCreatedBy( entity.getCreatedBy() );
        planVersionDto.setCreatedAt( entity.getCreatedAt() );
        planVersionDto.setUpdatedBy( entity.getUpdatedBy() );
        planVersionDto.setUpdatedAt( entity.getUpdatedAt() );
        planVersionDto.setVersionCd( entity.getVersionCd() );
        // descTxt comes before versionSeq here, the reverse of toEntity, so when adding a field
        // compare the two methods by property name, not by position.
        planVersionDto.setDescTxt( entity.getDescTxt() );
        planVersionDto.setVersionSeq( entity.getVersionSeq() );
        planVersionDto.setPlanDt( entity.getPlanDt() );
        planVersionDto.setStartTs( entity.getStartTs() );
        planVersionDto.setFreezeTs( entity.getFreezeTs() );
        planVersionDto.setEndTs( entity.getEndTs() );
        planVersionDto.setPolicyCd( entity.getPolicyCd() );
        planVersionDto.setStepCd( entity.getStepCd() );
        planVersionDto.setStepSeq( entity.getStepSeq() );
        planVersionDto.setConfirmYn( entity.getConfirmYn() );
        planVersionDto.setConfirmedBy( entity.getConfirmedBy() );
        planVersionDto.setConfirmedAt( entity.getConfirmedAt() );
        planVersionDto.setMainVersionCd( entity.getMainVersionCd() );

        return planVersionDto;
    }
}
