/*
 * Converts a stage record between its DTO and entity forms. Each method creates an empty target
 * and passes each of ten properties through its getter and setter. Neither method keeps state
 * between calls, so the Spring bean and the interface's INSTANCE behave alike and one object can
 * serve every caller.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StageDto;
import com.telnorio.t3series.fp.data.entity.StageEntity;

import org.springframework.stereotype.Component;

@Component
public class StageMapperImpl implements StageMapper {

    @Override
    public StageEntity toEntity(StageDto stageDto) {
        // A null DTO yields null instead of an empty entity, so callers must check the result
        // before use.
        if ( stageDto == null ) {
            return null;
        }

        StageEntity stageEntity = new StageEntity();

        stageEntity.setId( stageDto.getId() );
        stageEntity.setPlanScope( stageDto.getPlanScope() );
        stageEntity.setCreatedBy( stageDto.getCreatedBy() );
        stageEntity.setCreatedAt( stageDto.getCreatedAt() );
        stageEntity.setUpdatedBy( stageDto.getUpdatedBy() );
        stageEntity.setUpdatedAt( stageDto.getUpdatedAt() );
        stageEntity.setStageCd( stageDto.getStageCd() );
        stageEntity.setStageNm( stageDto.getStageNm() );
        stageEntity.setPlantCd( stageDto.getPlantCd() );
        stageEntity.setDescTxt( stageDto.getDescTxt() );

        return stageEntity;
    }

    @Override
    public StageDto toDto(StageEntity stageEntity) {
        if ( stageEntity == null ) {
            return null;
        }

        StageDto stageDto = new StageDto();

        // Copies the same ten properties as toEntity, but sets plantCd ahead of stageCd. Each
        // value goes across unchanged, null included.
        stageDto.setId( stageEntity.getId() );
        stageDto.setPlanScope( stageEntity.getPlanScope() );
        stageDto.setCreatedBy( stageEntity.getCreatedBy() );
        stageDto.setCreatedAt( stageEntity.getCreatedAt() );
        stageDto.setUpdatedBy( stageEntity.getUpdatedBy() );
        stageDto.setUpdatedAt( stageEntity.getUpdatedAt() );
        stageDto.setPlantCd( stageEntity.getPlantCd() );
        stageDto.setStageCd( stageEntity.getStageCd() );
        stageDto.setStageNm( stageEntity.getStageNm() );
        stageDto.setDescTxt( stageEntity.getDescTxt() );

        return stageDto;
    }
}
