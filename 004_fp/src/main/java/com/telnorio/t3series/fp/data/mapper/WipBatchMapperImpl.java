/*
 * Converts wip-batch records between DTO and entity form, copying eight properties into a new
 * object on each call.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipBatchDto;
import com.telnorio.t3series.fp.data.entity.WipBatchEntity;

import org.springframework.stereotype.Component;

/**
 * Implement a Mapper automatically with MapStruct for the DTO and Entity class matched by the {@literal @}Mapper annotation.
 */
@Component
public class WipBatchMapperImpl implements WipBatchMapper {

    /**
     * A null DTO gives null. Otherwise the wipId and batchGrpCd are copied along with the id,
     * scope and audit values, none of them validated.
     */
    public WipBatchEntity toEntity(WipBatchDto wipBatchDto) {
        if ( wipBatchDto == null ) {
            return null;
        }

        WipBatchEntity wipBatchEntity = new WipBatchEntity();

        wipBatchEntity.setId( wipBatchDto.getId() );
        wipBatchEntity.setPlanScope( wipBatchDto.getPlanScope() );
        wipBatchEntity.setCreatedBy( wipBatchDto.getCreatedBy() );
        wipBatchEntity.setCreatedAt( wipBatchDto.getCreatedAt() );
        wipBatchEntity.setUpdatedBy( wipBatchDto.getUpdatedBy() );
        wipBatchEntity.setUpdatedAt( wipBatchDto.getUpdatedAt() );
        // The wipId and batchGrpCd are copied as given; records sharing either value are not
        // merged or checked for duplicates.
        wipBatchEntity.setWipId( wipBatchDto.getWipId() );
        wipBatchEntity.setBatchGrpCd( wipBatchDto.getBatchGrpCd() );

        return wipBatchEntity;
    }

    /**
     * Reverses toEntity over the same eight properties; a property missing from either list is
     * silently dropped in that direction.
     */
    public WipBatchDto toDto(WipBatchEntity wipBatchEntity) {
        if ( wipBatchEntity == null ) {
            return null;
        }

        WipBatchDto wipBatchDto = new WipBatchDto();

        wipBatchDto.setId( wipBatchEntity.getId() );
        wipBatchDto.setPlanScope( wipBatchEntity.getPlanScope() );
        wipBatchDto.setCreatedBy( wipBatchEntity.getCreatedBy() );
        wipBatchDto.setCreatedAt( wipBatchEntity.getCreatedAt() );
        wipBatchDto.setUpdatedBy( wipBatchEntity.getUpdatedBy() );
        wipBatchDto.setUpdatedAt( wipBatchEntity.getUpdatedAt() );
        wipBatchDto.setWipId( wipBatchEntity.getWipId() );
        wipBatchDto.setBatchGrpCd( wipBatchEntity.getBatchGrpCd() );

        return wipBatchDto;
    }
}
