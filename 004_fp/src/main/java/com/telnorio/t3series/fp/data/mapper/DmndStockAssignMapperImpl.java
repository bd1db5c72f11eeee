/*
 * Maps DmndStockAssignDto to DmndStockAssignEntity and back by creating a new target and copying
 * nine properties from the source's getters. The two methods are symmetric. A property added to
 * the DTO and entity is lost in any direction whose method is not updated.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndStockAssignDto;
import com.telnorio.t3series.fp.data.entity.DmndStockAssignEntity;

import org.springframework.stereotype.Component;

/**
 * The Spring component and the INSTANCE field of DmndStockAssignMapper can both exist at once;
 * with no fields here, they behave the same.
 */
@Component
public class DmndStockAssignMapperImpl implements DmndStockAssignMapper {

    @Override
    public DmndStockAssignEntity toEntity(DmndStockAssignDto dmndStockAssignDto) {
        // A null DTO returns null rather than an empty entity.
        if ( dmndStockAssignDto == null ) {
            return null;
        }

        DmndStockAssignEntity dmndStockAssignEntity = new DmndStockAssignEntity();

        dmndStockAssignEntity.setId( dmndStockAssignDto.getId() );
        dmndStockAssignEntity.setPlanScope( dmndStockAssignDto.getPlanScope() );
        dmndStockAssignEntity.setCreatedBy( dmndStockAssignDto.getCreatedBy() );
        dmndStockAssignEntity.setCreatedAt( dmndStockAssignDto.getCreatedAt() );
        dmndStockAssignEntity.setUpdatedBy( dmndStockAssignDto.getUpdatedBy() );
        dmndStockAssignEntity.setUpdatedAt( dmndStockAssignDto.getUpdatedAt() );
        dmndStockAssignEntity.setDmndCd( dmndStockAssignDto.getDmndCd() );
        // stockCd and assignYn are copied without lookup or validation.
        dmndStockAssignEntity.setStockCd( dmndStockAssignDto.getStockCd() );
        dmndStockAssignEntity.setAssignYn( dmndStockAssignDto.getAssignYn() );

        return dmndStockAssignEntity;
    }

    @Override
    public DmndStockAssignDto toDto(DmndStockAssignEntity dmndStockAssignEntity) {
        // A null entity returns null.
        if ( dmndStockAssignEntity == null ) {
            return null;
        }

        DmndStockAssignDto dmndStockAssignDto = new DmndStockAssignDto();

        // Mirror of toEntity, property for property.
        dmndStockAssignDto.setId( dmndStockAssignEntity.getId() );
        dmndStockAssignDto.setPlanScope( dmndStockAssignEntity.getPlanScope() );
        dmndStockAssignDto.setCreatedBy( dmndStockAssignEntity.getCreatedBy() );
        dmndStockAssignDto.setCreatedAt( dmndStockAssignEntity.getCreatedAt() );
        dmndStockAssignDto.setUpdatedBy( dmndStockAssignEntity.getUpdatedBy() );
        dmndStockAssignDto.setUpdatedAt( dmndStockAssignEntity.getUpdatedAt() );
        dmndStockAssignDto.setDmndCd( dmndStockAssignEntity.getDmndCd() );
        dmndStockAssignDto.setStockCd( dmndStockAssignEntity.getStockCd() );
        dmndStockAssignDto.setAssignYn( dmndStockAssignEntity.getAssignYn() );

        return dmndStockAssignDto;
    }
}
