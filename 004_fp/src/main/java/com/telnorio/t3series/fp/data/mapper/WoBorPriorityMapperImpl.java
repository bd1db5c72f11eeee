/*
 * Converts priority records between WoBorPriorityDto and WoBorPriorityEntity by copying the same
 * eleven properties field by field in each direction. Each call returns a new object and only
 * reads its argument, and null maps to null. The class has no fields, so the Spring bean and the
 * interface's INSTANCE behave alike.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoBorPriorityDto;
import com.telnorio.t3series.fp.data.entity.WoBorPriorityEntity;

import org.springframework.stereotype.Component;

@Component
public class WoBorPriorityMapperImpl implements WoBorPriorityMapper {

    @Override
    public WoBorPriorityEntity toEntity(WoBorPriorityDto dto) {
        // A null DTO gives null, so callers mapping optional input must check the result.
        if ( dto == null ) {
            return null;
        }

        WoBorPriorityEntity woBorPriorityEntity = new WoBorPriorityEntity();

        // The id is copied too, so a null id in the DTO stays null on the entity.
        woBorPriorityEntity.setId( dto.getId() );
        woBorPriorityEntity.setPlanScope( dto.getPlanScope() );
        woBorPriorityEntity.setCreatedBy( dto.getCreatedBy() );
        woBorPriorityEntity.setCreatedAt( dto.getCreatedAt() );
        woBorPriorityEntity.setUpdatedBy( dto.getUpdatedBy() );
        woBorPriorityEntity.setUpdatedAt( dto.getUpdatedAt() );
        woBorPriorityEntity.setWoCd( dto.getWoCd() );
        woBorPriorityEntity.setRouteCd( dto.getRouteCd() );
        woBorPriorityEntity.setResourceCd( dto.getResourceCd() );
        // Period and priority are copied as given; no ranking or range check happens here.
        woBorPriorityEntity.setPeriodCd( dto.getPeriodCd() );
        woBorPriorityEntity.setPriority( dto.getPriority() );

        return woBorPriorityEntity;
    }

    @Override
    public WoBorPriorityDto toDto(WoBorPriorityEntity entity) {
        // Same null rule as toEntity.
        if ( entity == null ) {
            return null;
        }

        WoBorPriorityDto woBorPriorityDto = new WoBorPriorityDto();

        woBorPriorityDto.setId( entity.getId() );
        woBorPriorityDto.setPlanScope( entity.getPlanScope() );
        woBorPriorityDto.setCreatedBy( entity.getCreatedBy() );
        woBorPriorityDto.setCreatedAt( entity.getCreatedAt() );
        woBorPriorityDto.setUpdatedBy( entity.getUpdatedBy() );
        woBorPriorityDto.setUpdatedAt( entity.getUpdatedAt() );
        woBorPriorityDto.setWoCd( entity.getWoCd() );
        woBorPriorityDto.setRouteCd( entity.getRouteCd() );
        woBorPriorityDto.setResourceCd( entity.getResourceCd() );
        woBorPriorityDto.setPeriodCd( entity.getPeriodCd() );
        woBorPriorityDto.setPriority( entity.getPriority() );

        return woBorPriorityDto;
    }
}
