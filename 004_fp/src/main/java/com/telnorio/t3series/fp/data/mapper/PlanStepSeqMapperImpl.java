/*
 * Maps a step sequence record between PlanStepSeqDto and PlanStepSeqEntity by copying eleven
 * properties. These are the shared id, planScope and audit fields, followed by stepCd, stepSeq,
 * descTxt, execTpCd and execTarget. Each direction builds a new object and returns null for null
 * input.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanStepSeqDto;
import com.telnorio.t3series.fp.data.entity.PlanStepSeqEntity;

import org.springframework.stereotype.Component;

@Component
public class PlanStepSeqMapperImpl implements PlanStepSeqMapper {

    @Override
    public PlanStepSeqEntity toEntity(PlanStepSeqDto dto) {
        // Checked before construction, so a null DTO never yields an entity that looks present but
        // holds nothing.
        if ( dto == null ) {
            return null;
        }

        PlanStepSeqEntity planStepSeqEntity = new PlanStepSeqEntity();

        planStepSeqEntity.setId( dto.getId() );
        planStepSeqEntity.setPlanScope( dto.getPlanScope() );
        planStepSeqEntity.setCreatedBy( dto.getCreatedBy() );
        planStepSeqEntity.setCreatedAt( dto.getCreatedAt() );
        planStepSeqEntity.setUpdatedBy( dto.getUpdatedBy() );
        planStepSeqEntity.setUpdatedAt( dto.getUpdatedAt() );
        // stepCd, stepSeq and execTarget are passed on as given; nothing here validates them or
        // looks them up.
        planStepSeqEntity.setStepCd( dto.getStepCd() );
        planStepSeqEntity.setStepSeq( dto.getStepSeq() );
        planStepSeqEntity.setDescTxt( dto.getDescTxt() );
        planStepSeqEntity.setExecTpCd( dto.getExecTpCd() );
        planStepSeqEntity.setExecTarget( dto.getExecTarget() );

        return planStepSeqEntity;
    }

    @Override
    public PlanStepSeqDto toDto(PlanStepSeqEntity entity) {
        // Reads the same eleven properties, in the same order, that toEntity writes, so adding a
        // property means editing both methods.
        if ( entity == null ) {
            return null;
        }

        PlanStepSeqDto planStepSeqDto = new PlanStepSeqDto();

        planStepSeqDto.setId( entity.getId() );
        planStepSeqDto.setPlanScope( entity.getPlanScope() );
        planStepSeqDto.setCreatedBy( entity.getCreatedBy() );
        planStepSeqDto.setCreatedAt( entity.getCreatedAt() );
        planStepSeqDto.setUpdatedBy( entity.getUpdatedBy() );
        planStepSeqDto.setUpdatedAt( entity.getUpdatedAt() );
        planStepSeqDto.setStepCd( entity.getStepCd() );
        planStepSeqDto.setStepSeq( entity.getStepSeq() );
        planStepSeqDto.setDescTxt( entity.getDescTxt() );
        planStepSeqDto.setExecTpCd( entity.getExecTpCd() );
        planStepSeqDto.setExecTarget( entity.getExecTarget() );

        return planStepSeqDto;
    }
}
