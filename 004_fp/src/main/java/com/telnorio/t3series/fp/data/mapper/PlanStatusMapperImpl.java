/*
 * Copies eleven properties between PlanStatusDto and PlanStatusEntity, in either direction, one
 * setter per getter. The class is both what INSTANCE on PlanStatusMapper resolves to and a Spring
 * component, so injected callers and static callers hold separate objects. Because it has no
 * fields, that makes no difference to results.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlanStatusDto;
import com.telnorio.t3series.fp.data.entity.PlanStatusEntity;

import org.springframework.stereotype.Component;

@Component
public class PlanStatusMapperImpl implements PlanStatusMapper {

    @Override
    public PlanStatusEntity toEntity(PlanStatusDto dto) {
        // A null DTO gives null, not an entity with every property unset.
        if ( dto == null ) {
            return null;
        }

        PlanStatusEntity planStatusEntity = new PlanStatusEntity();

        // Values are handed over as the getters return them. Nothing here converts types, trims
        // text or fills in timestamps, so a null createdAt in the DTO reaches the setter as null.
        planStatusEntity.setId( dto.getId() );
        planStatusEntity.setPlanScope( dto.getPlanScope() );
        planStatusEntity.setCreatedBy( dto.getCreatedBy() );
        planStatusEntity.setCreatedAt( dto.getCreatedAt() );
        planStatusEntity.setUpdatedBy( dto.getUpdatedBy() );
        planStatusEntity.setUpdatedAt( dto.getUpdatedAt() );
        planStatusEntity.setVersionCd( dto.getVersionCd() );
        planStatusEntity.setStartTs( dto.getStartTs() );
        planStatusEntity.setEndTs( dto.getEndTs() );
        planStatusEntity.setStatusTpCd( dto.getStatusTpCd() );
        planStatusEntity.setStatusLog( dto.getStatusLog() );

        return planStatusEntity;
    }

    @Override
    public PlanStatusDto toDto(PlanStatusEntity entity) {
        if ( entity == null ) {
            return null;
        }

        PlanStatusDto planStatusDto = new PlanStatusDto();

        planStatusDto.setId( entity.getId() );
        planStatusDto.setPlanScope( entity.getPlanScope() );
        planStatusDto.setCreatedBy( entity.getCreatedBy() );
        planStatusDto.setCreatedAt( entity.getCreatedAt() );
        planStatusDto.setUpdatedBy( entity.getUpdatedBy() );
        planStatusDto.setUpdatedAt( entity.getUpdatedAt() );
        planStatusDto.setVersionCd( entity.getVersionCd() );
        planStatusDto.setStartTs( entity.getStartTs() );
        planStatusDto.setEndTs( entity.getEndTs() );
        planStatusDto.setStatusTpCd( entity.getStatusTpCd() );
        planStatusDto.setStatusLog( entity.getStatusLog() );

        return planStatusDto;
    }
}
