/*
 * Converts BatchActivity records between DTO and entity by copying fifteen fields through setters
 * on a new target object, the same set in each direction. Each record pairs a batch activity id
 * and quantity with an activity id and quantity, alongside plan, plant and stage codes.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BatchActivityDto;
import com.telnorio.t3series.fp.data.entity.BatchActivityEntity;

import org.springframework.stereotype.Component;

@Component
public class BatchActivityMapperImpl implements BatchActivityMapper {

    /**
     * Null DTO gives null; otherwise the entity receives every field as is, so batchActivityQty
     * and activityQty are copied independently and no relation between them, such as one summing
     * the other, is checked or computed here.
     */
    @Override
    public BatchActivityEntity toEntity(BatchActivityDto dto) {
        if ( dto == null ) {
            return null;
        }

        BatchActivityEntity batchActivityEntity = new BatchActivityEntity();

        batchActivityEntity.setId( dto.getId() );
        batchActivityEntity.setPlanScope( dto.getPlanScope() );
        batchActivityEntity.setCreatedBy( dto.getCreatedBy() );
        batchActivityEntity.setCreatedAt( dto.getCreatedAt() );
        batchActivityEntity.setUpdatedBy( dto.getUpdatedBy() );
        batchActivityEntity.setUpdatedAt( dto.getUpdatedAt() );
        batchActivityEntity.setVersionCd( dto.getVersionCd() );
        batchActivityEntity.setPlantCd( dto.getPlantCd() );
        batchActivityEntity.setPlantNm( dto.getPlantNm() );
        batchActivityEntity.setStageCd( dto.getStageCd() );
        batchActivityEntity.setStageNm( dto.getStageNm() );
        batchActivityEntity.setBatchActivityId( dto.getBatchActivityId() );
        batchActivityEntity.setBatchActivityQty( dto.getBatchActivityQty() );
        batchActivityEntity.setActivityId( dto.getActivityId() );
        batchActivityEntity.setActivityQty( dto.getActivityQty() );

        return batchActivityEntity;
    }

    /**
     * Mirror of toEntity; since the same fifteen fields travel both ways, toDto(toEntity(dto))
     * holds the same values as dto for every one of them, given the accessors simply store and
     * return them.
     */
    @Override
    public BatchActivityDto toDto(BatchActivityEntity entity) {
        if ( entity == null ) {
            return null;
        }

        BatchActivityDto batchActivityDto = new BatchActivityDto();

        batchActivityDto.setId( entity.getId() );
        batchActivityDto.setPlanScope( entity.getPlanScope() );
        batchActivityDto.setCreatedBy( entity.getCreatedBy() );
        batchActivityDto.setCreatedAt( entity.getCreatedAt() );
        batchActivityDto.setUpdatedBy( entity.getUpdatedBy() );
        batchActivityDto.setUpdatedAt( entity.getUpdatedAt() );
        batchActivityDto.setVersionCd( entity.getVersionCd() );
        batchActivityDto.setPlantCd( entity.getPlantCd() );
        batchActivityDto.setPlantNm( entity.getPlantNm() );
        batchActivityDto.setStageCd( entity.getStageCd() );
        batchActivityDto.setStageNm( entity.getStageNm() );
        batchActivityDto.setBatchActivityId( entity.getBatchActivityId() );
        batchActivityDto.setBatchActivityQty( entity.getBatchActivityQty() );
        batchActivityDto.setActivityId( entity.getActivityId() );
        batchActivityDto.setActivityQty( entity.getActivityQty() );

        return batchActivityDto;
    }
}
