/*
 * Copies eight PlanStep properties from DTO to entity or back: the six shared id, scope and audit
 * fields, plus stepCd and stepNm. A null argument returns null.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanStepDto;
import com.telnorio.t3series.fp.data.entity.PlanStepEntity;

import org.springframework.stereotype.Component;

@Component
public class PlanStepMapperImpl implements PlanStepMapper {

    @Override
    public PlanStepEntity toEntity(PlanStepDto dto) {
        if ( dto == null ) {
            return null;
        }

        // A new entity is built on every call, so the result is never the argument object itself.
        PlanStepEntity planStepEntity = new PlanStepEntity();

        planStepEntity.setId( dto.getId() );
        planStepEntity.setPlanScope( dto.getPlanScope() );
        planStepEntity.setCreatedBy( dto.getCreatedBy() );
        planStepEntity.setCreatedAt( dto.getCreatedAt() );
        planStepEntity.setUpdatedBy( dto.getUpdatedBy() );
        planStepEntity.setUpdatedAt( dto.getUpdatedAt() );
        planStepEntity.setStepCd( dto.getStepCd() );
        planStepEntity.setStepNm( dto.getStepNm() );

        return planStepEntity;
    }

    @Override
    public PlanStepDto toDto(PlanStepEntity entity) {
        // Mirrors toEntity field for field, reading back the same eight properties that toEntity
        // writes.
        if ( entity == null ) {
            return null;
        }

        PlanStepDto planStepDto = new PlanStepDto();

        planStepDto.setId( entity.getId() );
        planStepDto.setPlanScope( entity.getPlanScope() );
        planStepDto.setCreatedBy( entity.getCreatedBy() );
        planStepDto.setCreatedAt( entity.getCreatedAt() );
        planStepDto.setUpdatedBy( entity.getUpdatedBy() );
        planStepDto.setUpdatedAt( entity.getUpdatedAt() );
        planStepDto.setStepCd( entity.getStepCd() );
        planStepDto.setStepNm( entity.getStepNm() );

        return planStepDto;
    }
}
