/*
 * Converts plan-history records between PlanHistoryDto and PlanHistoryEntity, passing fifteen
 * properties from getters to matching setters. Both methods handle the same set, although toEntity
 * sets id after the audit properties while toDto sets it first. When a property changes, check
 * both lists by name, not by position. The class keeps no fields, so a Spring-injected instance
 * and one built elsewhere behave alike.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanHistoryDto;
import com.telnorio.t3series.fp.data.entity.PlanHistoryEntity;

import org.springframework.stereotype.Component;

/**
 * Registered with Spring so that it can be injected wherever a PlanHistoryMapper is required.
 */
@Component
public class PlanHistoryMapperImpl implements PlanHistoryMapper {

    @Override
    public PlanHistoryEntity toEntity(PlanHistoryDto planHistoryDto) {
        // A null dto returns null, so callers must handle a null entity.
        if ( planHistoryDto == null ) {
            return null;
        }

        // A new entity is created per call, and the dto is only read.
        PlanHistoryEntity planHistoryEntity = new PlanHistoryEntity();

        planHistoryEntity.setPlanScope( planHistoryDto.getPlanScope() );
        planHistoryEntity.setCreatedBy( planHistoryDto.getCreatedBy() );
        planHistoryEntity.setCreatedAt( planHistoryDto.getCreatedAt() );
        planHistoryEntity.setUpdatedBy( planHistoryDto.getUpdatedBy() );
        planHistoryEntity.setUpdatedAt( planHistoryDto.getUpdatedAt() );
        // The id is passed through unchanged. Whether it is null or already set is left to the
        // caller.
        planHistoryEntity.setId( planHistoryDto.getId() );
        planHistoryEntity.setMainVersionCd( planHistoryDto.getMainVersionCd() );
        planHistoryEntity.setVersionCd( planHistoryDto.getVersionCd() );
        planHistoryEntity.setStepCd( planHistoryDto.getStepCd() );
        // stepSeq is passed as given, with no range or ordering check against other history rows.
        planHistoryEntity.setStepSeq( planHistoryDto.getStepSeq() );
        planHistoryEntity.setDescTxt( planHistoryDto.getDescTxt() );
        // The start and end timestamps are set separately, and nothing here relates one to the
        // other.
        planHistoryEntity.setStartTs( planHistoryDto.getStartTs() );
        planHistoryEntity.setEndTs( planHistoryDto.getEndTs() );
        planHistoryEntity.setStatusTpCd( planHistoryDto.getStatusTpCd() );
        // statusLog goes across in full, with no trimming or length check.
        planHistoryEntity.setStatusLog( planHistoryDto.getStatusLog() );

        return planHistoryEntity;
    }

    @Override
    public PlanHistoryDto toDto(PlanHistoryEntity planHistoryEntity) {
        // Null input returns null, matching toEntity.
        if ( planHistoryEntity == null ) {
            return null;
        }

        PlanHistoryDto planHistoryDto = new PlanHistoryDto();

        // Here id comes first; the resulting dto has the same fifteen properties that toEntity
        // sets.
        planHistoryDto.setId( planHistoryEntity.getId() );
        planHistoryDto.setPlanScope( planHistoryEntity.getPlanScope() );
        planHistoryDto.setCreatedBy( planHistoryEntity.getCreatedBy() );
        planHistoryDto.setCreatedAt( planHistoryEntity.getCreatedAt() );
        planHistoryDto.setUpdatedBy( planHistoryEntity.getUpdatedBy() );
        planHistoryDto.setUpdatedAt( planHistoryEntity.getUpdatedAt() );
        planHistoryDto.setMainVersionCd( planHistoryEntity.getMainVersionCd() );
        planHistoryDto.setVersionCd( planHistoryEntity.getVersionCd() );
        planHistoryDto.setStepCd( planHistoryEntity.getStepCd() );
        planHistoryDto.setStepSeq( planHistoryEntity.getStepSeq() );
        planHistoryDto.setDescTxt( planHistoryEntity.getDescTxt() );
        planHistoryDto.setStartTs( planHistoryEntity.getStartTs() );
        planHistoryDto.setEndTs( planHistoryEntity.getEndTs() );
        planHistoryDto.setStatusTpCd( planHistoryEntity.getStatusTpCd() );
        planHistoryDto.setStatusLog( planHistoryEntity.getStatusLog() );

        return planHistoryDto;
    }
}
