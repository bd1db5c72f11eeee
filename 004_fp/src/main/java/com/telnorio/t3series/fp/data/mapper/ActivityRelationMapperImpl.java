/*
 * Copies an activity relation between dto and entity field by field. Both directions cover the
 * same ten fields, so a round trip keeps each of them, including id and audit values. It is a
 * Spring bean and is also what ActivityRelationMapper.INSTANCE loads.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ActivityRelationDto;
import com.telnorio.t3series.fp.data.entity.ActivityRelationEntity;

import org.springframework.stereotype.Component;

@Component
public class ActivityRelationMapperImpl implements ActivityRelationMapper {

    /**
     * Null in gives null out. Otherwise a new entity receives the dto's values as they are, nulls
     * included.
     */
    @Override
    public ActivityRelationEntity toEntity(ActivityRelationDto dto) {
        if ( dto == null ) {
            return null;
        }

        ActivityRelationEntity activityRelationEntity = new ActivityRelationEntity();

        activityRelationEntity.setId( dto.getId() );
        activityRelationEntity.setPlanScope( dto.getPlanScope() );
        activityRelationEntity.setCreatedBy( dto.getCreatedBy() );
        activityRelationEntity.setCreatedAt( dto.getCreatedAt() );
        activityRelationEntity.setUpdatedBy( dto.getUpdatedBy() );
        activityRelationEntity.setUpdatedAt( dto.getUpdatedAt() );
        activityRelationEntity.setVersionCd( dto.getVersionCd() );
        activityRelationEntity.setPrevActivityId( dto.getPrevActivityId() );
        activityRelationEntity.setNextActivityId( dto.getNextActivityId() );
        activityRelationEntity.setUsedQty( dto.getUsedQty() );

        return activityRelationEntity;
    }

    /**
     * Unlike ActivityMapperImpl.toDto, this uses a no-argument constructor and setters rather than
     * a builder. It also copies id and audit fields.
     */
    @Override
    public ActivityRelationDto toDto(ActivityRelationEntity entity) {
        if ( entity == null ) {
            return null;
        }

        ActivityRelationDto activityRelationDto = new ActivityRelationDto();

        activityRelationDto.setId( entity.getId() );
        activityRelationDto.setPlanScope( entity.getPlanScope() );
        activityRelationDto.setCreatedBy( entity.getCreatedBy() );
        activityRelationDto.setCreatedAt( entity.getCreatedAt() );
        activityRelationDto.setUpdatedBy( entity.getUpdatedBy() );
        activityRelationDto.setUpdatedAt( entity.getUpdatedAt() );
        activityRelationDto.setVersionCd( entity.getVersionCd() );
        activityRelationDto.setPrevActivityId( entity.getPrevActivityId() );
        activityRelationDto.setNextActivityId( entity.getNextActivityId() );
        activityRelationDto.setUsedQty( entity.getUsedQty() );

        return activityRelationDto;
    }
}
