/*
 * Implements CfmStockAssignMapper by handing eight properties from getters on one side to setters
 * on the other, with no conversion. Each method returns null for null input and otherwise builds a
 * new object. The class holds no fields, so the Spring bean and INSTANCE behave alike.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CfmStockAssignDto;
import com.telnorio.t3series.fp.data.entity.CfmStockAssignEntity;

import org.springframework.stereotype.Component;

@Component
public class CfmStockAssignMapperImpl implements CfmStockAssignMapper {

    @Override
    public CfmStockAssignEntity toEntity(CfmStockAssignDto dto) {
        // A null DTO gives a null entity rather than an exception.
        if ( dto == null ) {
            return null;
        }

        CfmStockAssignEntity cfmStockAssignEntity = new CfmStockAssignEntity();

        cfmStockAssignEntity.setId( dto.getId() );
        cfmStockAssignEntity.setPlanScope( dto.getPlanScope() );
        cfmStockAssignEntity.setCreatedBy( dto.getCreatedBy() );
        cfmStockAssignEntity.setCreatedAt( dto.getCreatedAt() );
        cfmStockAssignEntity.setUpdatedBy( dto.getUpdatedBy() );
        cfmStockAssignEntity.setUpdatedAt( dto.getUpdatedAt() );
        // activityId and stockCd are the only properties besides the id and audit fields; a null
        // on either side stays null.
        cfmStockAssignEntity.setActivityId( dto.getActivityId() );
        cfmStockAssignEntity.setStockCd( dto.getStockCd() );

        return cfmStockAssignEntity;
    }

    @Override
    public CfmStockAssignDto toDto(CfmStockAssignEntity entity) {
        // A null entity gives a null DTO, so callers must check the result.
        if ( entity == null ) {
            return null;
        }

        CfmStockAssignDto cfmStockAssignDto = new CfmStockAssignDto();

        cfmStockAssignDto.setId( entity.getId() );
        cfmStockAssignDto.setPlanScope( entity.getPlanScope() );
        cfmStockAssignDto.setCreatedBy( entity.getCreatedBy() );
        cfmStockAssignDto.setCreatedAt( entity.getCreatedAt() );
        cfmStockAssignDto.setUpdatedBy( entity.getUpdatedBy() );
        cfmStockAssignDto.setUpdatedAt( entity.getUpdatedAt() );
        cfmStockAssignDto.setActivityId( entity.getActivityId() );
        cfmStockAssignDto.setStockCd( entity.getStockCd() );

        return cfmStockAssignDto;
    }
}
