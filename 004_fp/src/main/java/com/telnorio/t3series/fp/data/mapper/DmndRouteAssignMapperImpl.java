/*
 * Translates DmndRouteAssignDto into DmndRouteAssignEntity and back, each call creating a new
 * target and filling nine properties from the source's getters. Both methods handle the same nine
 * properties in the same order: id, planScope, the four created and updated audit values, then
 * dmndCd, routeCd and assignYn. The class holds no state between calls.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndRouteAssignDto;
import com.telnorio.t3series.fp.data.entity.DmndRouteAssignEntity;

import org.springframework.stereotype.Component;

@Component
public class DmndRouteAssignMapperImpl implements DmndRouteAssignMapper {

    @Override
    public DmndRouteAssignEntity toEntity(DmndRouteAssignDto dmndRouteAssignDto) {
        // Guard for null input: the method returns null before creating anything, so no setter
        // runs.
        if ( dmndRouteAssignDto == null ) {
            return null;
        }

        DmndRouteAssignEntity dmndRouteAssignEntity = new DmndRouteAssignEntity();

        // The id is copied like any other property; this method neither assigns nor clears it.
        dmndRouteAssignEntity.setId( dmndRouteAssignDto.getId() );
        dmndRouteAssignEntity.setPlanScope( dmndRouteAssignDto.getPlanScope() );
        dmndRouteAssignEntity.setCreatedBy( dmndRouteAssignDto.getCreatedBy() );
        dmndRouteAssignEntity.setCreatedAt( dmndRouteAssignDto.getCreatedAt() );
        dmndRouteAssignEntity.setUpdatedBy( dmndRouteAssignDto.getUpdatedBy() );
        dmndRouteAssignEntity.setUpdatedAt( dmndRouteAssignDto.getUpdatedAt() );
        dmndRouteAssignEntity.setDmndCd( dmndRouteAssignDto.getDmndCd() );
        dmndRouteAssignEntity.setRouteCd( dmndRouteAssignDto.getRouteCd() );
        // assignYn is passed as is, with no translation between representations.
        dmndRouteAssignEntity.setAssignYn( dmndRouteAssignDto.getAssignYn() );

        return dmndRouteAssignEntity;
    }

    @Override
    public DmndRouteAssignDto toDto(DmndRouteAssignEntity dmndRouteAssignEntity) {
        // A null entity returns null, mirroring toEntity.
        if ( dmndRouteAssignEntity == null ) {
            return null;
        }

        DmndRouteAssignDto dmndRouteAssignDto = new DmndRouteAssignDto();

        dmndRouteAssignDto.setId( dmndRouteAssignEntity.getId() );
        dmndRouteAssignDto.setPlanScope( dmndRouteAssignEntity.getPlanScope() );
        dmndRouteAssignDto.setCreatedBy( dmndRouteAssignEntity.getCreatedBy() );
        dmndRouteAssignDto.setCreatedAt( dmndRouteAssignEntity.getCreatedAt() );
        dmndRouteAssignDto.setUpdatedBy( dmndRouteAssignEntity.getUpdatedBy() );
        dmndRouteAssignDto.setUpdatedAt( dmndRouteAssignEntity.getUpdatedAt() );
        dmndRouteAssignDto.setDmndCd( dmndRouteAssignEntity.getDmndCd() );
        dmndRouteAssignDto.setRouteCd( dmndRouteAssignEntity.getRouteCd() );
        dmndRouteAssignDto.setAssignYn( dmndRouteAssignEntity.getAssignYn() );

        return dmndRouteAssignDto;
    }
}
