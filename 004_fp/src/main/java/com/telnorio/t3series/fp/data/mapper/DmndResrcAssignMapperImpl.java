/*
 * Converts DmndResrcAssignDto to DmndResrcAssignEntity and back by copying ten properties one by
 * one into a newly created object. The two methods are exact mirrors, so the property list in each
 * must be kept in step. A property left out of one method is simply not set on the new object in
 * that direction.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndResrcAssignDto;
import com.telnorio.t3series.fp.data.entity.DmndResrcAssignEntity;

import org.springframework.stereotype.Component;

/**
 * As a Spring component it can be injected, and because it keeps no fields one instance can serve
 * any number of callers.
 */
@Component
public class DmndResrcAssignMapperImpl implements DmndResrcAssignMapper {

    @Override
    public DmndResrcAssignEntity toEntity(DmndResrcAssignDto dmndResrcAssignDto) {
        // Null DTO in, null entity out; no empty entity is created.
        if ( dmndResrcAssignDto == null ) {
            return null;
        }

        DmndResrcAssignEntity dmndResrcAssignEntity = new DmndResrcAssignEntity();

        dmndResrcAssignEntity.setId( dmndResrcAssignDto.getId() );
        dmndResrcAssignEntity.setPlanScope( dmndResrcAssignDto.getPlanScope() );
        dmndResrcAssignEntity.setCreatedBy( dmndResrcAssignDto.getCreatedBy() );
        dmndResrcAssignEntity.setCreatedAt( dmndResrcAssignDto.getCreatedAt() );
        dmndResrcAssignEntity.setUpdatedBy( dmndResrcAssignDto.getUpdatedBy() );
        dmndResrcAssignEntity.setUpdatedAt( dmndResrcAssignDto.getUpdatedAt() );
        // dmndCd, routeCd and resourceCd are copied without checking that they refer to existing
        // records.
        dmndResrcAssignEntity.setDmndCd( dmndResrcAssignDto.getDmndCd() );
        dmndResrcAssignEntity.setRouteCd( dmndResrcAssignDto.getRouteCd() );
        dmndResrcAssignEntity.setResourceCd( dmndResrcAssignDto.getResourceCd() );
        dmndResrcAssignEntity.setAssignYn( dmndResrcAssignDto.getAssignYn() );

        return dmndResrcAssignEntity;
    }

    @Override
    public DmndResrcAssignDto toDto(DmndResrcAssignEntity dmndResrcAssignEntity) {
        // Null entity in, null DTO out.
        if ( dmndResrcAssignEntity == null ) {
            return null;
        }

        DmndResrcAssignDto dmndResrcAssignDto = new DmndResrcAssignDto();

        dmndResrcAssignDto.setId( dmndResrcAssignEntity.getId() );
        dmndResrcAssignDto.setPlanScope( dmndResrcAssignEntity.getPlanScope() );
        dmndResrcAssignDto.setCreatedBy( dmndResrcAssignEntity.getCreatedBy() );
        dmndResrcAssignDto.setCreatedAt( dmndResrcAssignEntity.getCreatedAt() );
        dmndResrcAssignDto.setUpdatedBy( dmndResrcAssignEntity.getUpdatedBy() );
        dmndResrcAssignDto.setUpdatedAt( dmndResrcAssignEntity.getUpdatedAt() );
        dmndResrcAssignDto.setDmndCd( dmndResrcAssignEntity.getDmndCd() );
        dmndResrcAssignDto.setRouteCd( dmndResrcAssignEntity.getRouteCd() );
        dmndResrcAssignDto.setResourceCd( dmndResrcAssignEntity.getResourceCd() );
        dmndResrcAssignDto.setAssignYn( dmndResrcAssignEntity.getAssignYn() );

        return dmndResrcAssignDto;
    }
}
