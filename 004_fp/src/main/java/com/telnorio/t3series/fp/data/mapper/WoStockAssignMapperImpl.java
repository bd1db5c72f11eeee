/*
 * Copies WoStockAssign records between WoStockAssignDto and WoStockAssignEntity in both directions
 * through matching getters and setters. Each method creates a new target and keeps nothing between
 * calls. The class is both an injectable Spring bean and the class Mappers.getMapper instantiates
 * for the interface's INSTANCE constant.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoStockAssignDto;
import com.telnorio.t3series.fp.data.entity.WoStockAssignEntity;

import org.springframework.stereotype.Component;

@Component
public class WoStockAssignMapperImpl implements WoStockAssignMapper {

    /**
     * Returns null for a null DTO; otherwise a new entity gets the id, audit fields, woCd, stockCd
     * and assignYn exactly as supplied.
     */
    @Override
    public WoStockAssignEntity toEntity(WoStockAssignDto woStockAssignDto) {
        if ( woStockAssignDto == null ) {
            return null;
        }

        WoStockAssignEntity woStockAssignEntity = new WoStockAssignEntity();

        woStockAssignEntity.setId( woStockAssignDto.getId() );
        woStockAssignEntity.setPlanScope( woStockAssignDto.getPlanScope() );
        woStockAssignEntity.setCreatedBy( woStockAssignDto.getCreatedBy() );
        woStockAssignEntity.setCreatedAt( woStockAssignDto.getCreatedAt() );
        woStockAssignEntity.setUpdatedBy( woStockAssignDto.getUpdatedBy() );
        woStockAssignEntity.setUpdatedAt( woStockAssignDto.getUpdatedAt() );
        woStockAssignEntity.setWoCd( woStockAssignDto.getWoCd() );
        woStockAssignEntity.setStockCd( woStockAssignDto.getStockCd() );
        // stockCd and assignYn pass through without validation or defaults, so a null in the DTO
        // stays null on the entity.
        woStockAssignEntity.setAssignYn( woStockAssignDto.getAssignYn() );

        return woStockAssignEntity;
    }

    /**
     * Reverse of toEntity with the same null handling and property order; both methods must change
     * together when a property is added.
     */
    @Override
    public WoStockAssignDto toDto(WoStockAssignEntity woStockAssignEntity) {
        if ( woStockAssignEntity == null ) {
            return null;
        }

        WoStockAssignDto woStockAssignDto = new WoStockAssignDto();

        woStockAssignDto.setId( woStockAssignEntity.getId() );
        woStockAssignDto.setPlanScope( woStockAssignEntity.getPlanScope() );
        woStockAssignDto.setCreatedBy( woStockAssignEntity.getCreatedBy() );
        woStockAssignDto.setCreatedAt( woStockAssignEntity.getCreatedAt() );
        woStockAssignDto.setUpdatedBy( woStockAssignEntity.getUpdatedBy() );
        woStockAssignDto.setUpdatedAt( woStockAssignEntity.getUpdatedAt() );
        woStockAssignDto.setWoCd( woStockAssignEntity.getWoCd() );
        woStockAssignDto.setStockCd( woStockAssignEntity.getStockCd() );
        woStockAssignDto.setAssignYn( woStockAssignEntity.getAssignYn() );

        return woStockAssignDto;
    }
}
