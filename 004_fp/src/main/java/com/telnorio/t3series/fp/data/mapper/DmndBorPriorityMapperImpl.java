/*
 * Converts between DmndBorPriorityDto and DmndBorPriorityEntity in both directions. Each method
 * creates a new target and copies eleven properties through matching getters and setters: the id,
 * plan scope, four audit values, dmndCd, routeCd, resourceCd, periodCd and priority. A null source
 * yields null.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndBorPriorityDto;
import com.telnorio.t3series.fp.data.entity.DmndBorPriorityEntity;

import org.springframework.stereotype.Component;

/**
 * A Spring bean without fields, so it is interchangeable with the object held in the interface's
 * INSTANCE.
 */
@Component
public class DmndBorPriorityMapperImpl implements DmndBorPriorityMapper {

    @Override
    public DmndBorPriorityEntity toEntity(DmndBorPriorityDto dto) {
        // The null check comes before construction, so no partially filled entity is ever
        // returned.
        if ( dto == null ) {
            return null;
        }

        DmndBorPriorityEntity dmndBorPriorityEntity = new DmndBorPriorityEntity();

        // Priority is passed through unchanged, whether null, zero or negative. Any ordering or
        // validation of it happens outside this method.
        dmndBorPriorityEntity.setId( dto.getId() );
        dmndBorPriorityEntity.setPlanScope( dto.getPlanScope() );
        dmndBorPriorityEntity.setCreatedBy( dto.getCreatedBy() );
        dmndBorPriorityEntity.setCreatedAt( dto.getCreatedAt() );
        dmndBorPriorityEntity.setUpdatedBy( dto.getUpdatedBy() );
        dmndBorPriorityEntity.setUpdatedAt( dto.getUpdatedAt() );
        dmndBorPriorityEntity.setDmndCd( dto.getDmndCd() );
        dmndBorPriorityEntity.setRouteCd( dto.getRouteCd() );
        dmndBorPriorityEntity.setResourceCd( dto.getResourceCd() );
        dmndBorPriorityEntity.setPeriodCd( dto.getPeriodCd() );
        dmndBorPriorityEntity.setPriority( dto.getPriority() );

        return dmndBorPriorityEntity;
    }

    @Override
    public DmndBorPriorityDto toDto(DmndBorPriorityEntity entity) {
        // A null entity maps to a null DTO.
        if ( entity == null ) {
            return null;
        }

        DmndBorPriorityDto dmndBorPriorityDto = new DmndBorPriorityDto();

        // This list must match toEntity property for property, or values will be dropped on a
        // round trip.
        dmndBorPriorityDto.setId( entity.getId() );
        dmndBorPriorityDto.setPlanScope( entity.getPlanScope() );
        dmndBorPriorityDto.setCreatedBy( entity.getCreatedBy() );
        dmndBorPriorityDto.setCreatedAt( entity.getCreatedAt() );
        dmndBorPriorityDto.setUpdatedBy( entity.getUpdatedBy() );
        dmndBorPriorityDto.setUpdatedAt( entity.getUpdatedAt() );
        dmndBorPriorityDto.setDmndCd( entity.getDmndCd() );
        dmndBorPriorityDto.setRouteCd( entity.getRouteCd() );
        dmndBorPriorityDto.setResourceCd( entity.getResourceCd() );
        dmndBorPriorityDto.setPeriodCd( entity.getPeriodCd() );
        dmndBorPriorityDto.setPriority( entity.getPriority() );

        return dmndBorPriorityDto;
    }
}
