/*
 * Implements CfmResrcMapper by handing eight properties from getters on one side to setters on the
 * other, unchanged. Each method returns null for null input, otherwise a new object. The class
 * holds no fields, so any instance gives the same results.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CfmResrcDto;
import com.telnorio.t3series.fp.data.entity.CfmResrcEntity;

import org.springframework.stereotype.Component;

@Component
public class CfmResrcMapperImpl implements CfmResrcMapper {

    @Override
    public CfmResrcEntity toEntity(CfmResrcDto dto) {
        // A null DTO gives a null entity, so callers must check the result.
        if ( dto == null ) {
            return null;
        }

        CfmResrcEntity cfmResrcEntity = new CfmResrcEntity();

        cfmResrcEntity.setId( dto.getId() );
        cfmResrcEntity.setPlanScope( dto.getPlanScope() );
        cfmResrcEntity.setCreatedBy( dto.getCreatedBy() );
        cfmResrcEntity.setCreatedAt( dto.getCreatedAt() );
        cfmResrcEntity.setUpdatedBy( dto.getUpdatedBy() );
        cfmResrcEntity.setUpdatedAt( dto.getUpdatedAt() );
        // Only activityId and resourceCd go beyond the id and audit fields; any other entity
        // property keeps its constructor value.
        cfmResrcEntity.setActivityId( dto.getActivityId() );
        cfmResrcEntity.setResourceCd( dto.getResourceCd() );

        return cfmResrcEntity;
    }

    @Override
    public CfmResrcDto toDto(CfmResrcEntity entity) {
        // A null entity gives a null DTO.
        if ( entity == null ) {
            return null;
        }

        CfmResrcDto cfmResrcDto = new CfmResrcDto();

        cfmResrcDto.setId( entity.getId() );
        cfmResrcDto.setPlanScope( entity.getPlanScope() );
        cfmResrcDto.setCreatedBy( entity.getCreatedBy() );
        cfmResrcDto.setCreatedAt( entity.getCreatedAt() );
        cfmResrcDto.setUpdatedBy( entity.getUpdatedBy() );
        cfmResrcDto.setUpdatedAt( entity.getUpdatedAt() );
        cfmResrcDto.setActivityId( entity.getActivityId() );
        cfmResrcDto.setResourceCd( entity.getResourceCd() );

        return cfmResrcDto;
    }
}
