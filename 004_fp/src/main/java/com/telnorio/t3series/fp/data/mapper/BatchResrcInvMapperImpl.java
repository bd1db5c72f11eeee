/*
 * Copies a BatchResrcInv record between its DTO and entity forms in both directions. Each method
 * returns null for null input. Otherwise it builds a fresh target with the no-arg constructor and
 * passes every getter result straight to the matching setter, so the two methods mirror each other
 * over the same eleven properties.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BatchResrcInvDto;
import com.telnorio.t3series.fp.data.entity.BatchResrcInvEntity;

import org.springframework.stereotype.Component;

@Component
public class BatchResrcInvMapperImpl implements BatchResrcInvMapper {

    @Override
    public BatchResrcInvEntity toEntity(BatchResrcInvDto batchResrcInvDto) {
        if ( batchResrcInvDto == null ) {
            return null;
        }

        // Any property not set below keeps the constructor's default.
        BatchResrcInvEntity batchResrcInvEntity = new BatchResrcInvEntity();

        // No conversion happens here, so id, planScope, createdBy/At, updatedBy/At, the three
        // codes, batchSize and batchCd need matching types on both classes; a new property needs a
        // line here and in toDto.
        batchResrcInvEntity.setId( batchResrcInvDto.getId() );
        batchResrcInvEntity.setPlanScope( batchResrcInvDto.getPlanScope() );
        batchResrcInvEntity.setCreatedBy( batchResrcInvDto.getCreatedBy() );
        batchResrcInvEntity.setCreatedAt( batchResrcInvDto.getCreatedAt() );
        batchResrcInvEntity.setUpdatedBy( batchResrcInvDto.getUpdatedBy() );
        batchResrcInvEntity.setUpdatedAt( batchResrcInvDto.getUpdatedAt() );
        batchResrcInvEntity.setInventoryCd( batchResrcInvDto.getInventoryCd() );
        batchResrcInvEntity.setResourceCd( batchResrcInvDto.getResourceCd() );
        batchResrcInvEntity.setRouteCd( batchResrcInvDto.getRouteCd() );
        batchResrcInvEntity.setBatchSize( batchResrcInvDto.getBatchSize() );
        batchResrcInvEntity.setBatchCd( batchResrcInvDto.getBatchCd() );

        return batchResrcInvEntity;
    }

    @Override
    public BatchResrcInvDto toDto(BatchResrcInvEntity batchResrcInvEntity) {
        if ( batchResrcInvEntity == null ) {
            return null;
        }

        BatchResrcInvDto batchResrcInvDto = new BatchResrcInvDto();

        // These copy in the same order as toEntity, so a round trip keeps all eleven values as
        // long as the accessors store them unchanged.
        batchResrcInvDto.setId( batchResrcInvEntity.getId() );
        batchResrcInvDto.setPlanScope( batchResrcInvEntity.getPlanScope() );
        batchResrcInvDto.setCreatedBy( batchResrcInvEntity.getCreatedBy() );
        batchResrcInvDto.setCreatedAt( batchResrcInvEntity.getCreatedAt() );
        batchResrcInvDto.setUpdatedBy( batchResrcInvEntity.getUpdatedBy() );
        batchResrcInvDto.setUpdatedAt( batchResrcInvEntity.getUpdatedAt() );
        batchResrcInvDto.setInventoryCd( batchResrcInvEntity.getInventoryCd() );
        batchResrcInvDto.setResourceCd( batchResrcInvEntity.getResourceCd() );
        batchResrcInvDto.setRouteCd( batchResrcInvEntity.getRouteCd() );
        batchResrcInvDto.setBatchSize( batchResrcInvEntity.getBatchSize() );
        batchResrcInvDto.setBatchCd( batchResrcInvEntity.getBatchCd() );

        return batchResrcInvDto;
    }
}
