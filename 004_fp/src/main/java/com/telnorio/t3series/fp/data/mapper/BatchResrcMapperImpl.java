/*
 * Copies a BatchResrc record between its DTO and entity forms in both directions. Each method
 * returns null for null input. Otherwise it fills a new target from the source's getters, one
 * setter per property, with ten properties each way and no conversion or validation.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BatchResrcDto;
import com.telnorio.t3series.fp.data.entity.BatchResrcEntity;

import org.springframework.stereotype.Component;

@Component
public class BatchResrcMapperImpl implements BatchResrcMapper {

    @Override
    public BatchResrcEntity toEntity(BatchResrcDto batchResrcDto) {
        // A null source yields null rather than an empty entity, so callers must check the result
        // before use.
        if ( batchResrcDto == null ) {
            return null;
        }

        BatchResrcEntity batchResrcEntity = new BatchResrcEntity();

        batchResrcEntity.setId( batchResrcDto.getId() );
        batchResrcEntity.setPlanScope( batchResrcDto.getPlanScope() );
        batchResrcEntity.setCreatedBy( batchResrcDto.getCreatedBy() );
        batchResrcEntity.setCreatedAt( batchResrcDto.getCreatedAt() );
        batchResrcEntity.setUpdatedBy( batchResrcDto.getUpdatedBy() );
        batchResrcEntity.setUpdatedAt( batchResrcDto.getUpdatedAt() );
        // Besides id, planScope and the created/updated fields, this record carries resourceCd,
        // delayTime, timeUom and delayTpCd; delayTime is copied as-is with no unit change,
        // whatever timeUom holds.
        batchResrcEntity.setResourceCd( batchResrcDto.getResourceCd() );
        batchResrcEntity.setDelayTime( batchResrcDto.getDelayTime() );
        batchResrcEntity.setTimeUom( batchResrcDto.getTimeUom() );
        batchResrcEntity.setDelayTpCd( batchResrcDto.getDelayTpCd() );

        return batchResrcEntity;
    }

    @Override
    public BatchResrcDto toDto(BatchResrcEntity batchResrcEntity) {
        if ( batchResrcEntity == null ) {
            return null;
        }

        BatchResrcDto batchResrcDto = new BatchResrcDto();

        batchResrcDto.setId( batchResrcEntity.getId() );
        batchResrcDto.setPlanScope( batchResrcEntity.getPlanScope() );
        batchResrcDto.setCreatedBy( batchResrcEntity.getCreatedBy() );
        batchResrcDto.setCreatedAt( batchResrcEntity.getCreatedAt() );
        batchResrcDto.setUpdatedBy( batchResrcEntity.getUpdatedBy() );
        batchResrcDto.setUpdatedAt( batchResrcEntity.getUpdatedAt() );
        // Mirrors toEntity field for field, so a property added to either class needs a line in
        // both methods.
        batchResrcDto.setResourceCd( batchResrcEntity.getResourceCd() );
        batchResrcDto.setDelayTime( batchResrcEntity.getDelayTime() );
        batchResrcDto.setTimeUom( batchResrcEntity.getTimeUom() );
        batchResrcDto.setDelayTpCd( batchResrcEntity.getDelayTpCd() );

        return batchResrcDto;
    }
}
