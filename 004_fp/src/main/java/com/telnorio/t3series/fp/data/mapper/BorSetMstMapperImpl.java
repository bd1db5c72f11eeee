/*
 * Converts BorSetMstDto and BorSetMstEntity into each other by creating a new object and copying
 * the id, plan scope, audit fields, set code and description. Both methods return null for null
 * input instead of throwing. They copy the same eight properties, so a round trip keeps every
 * mapped value.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorSetMstDto;
import com.telnorio.t3series.fp.data.entity.BorSetMstEntity;

import org.springframework.stereotype.Component;

@Component
public class BorSetMstMapperImpl implements BorSetMstMapper {

    /**
     * Without this guard the first getter call would throw a NullPointerException; callers get
     * null back instead and must check for it.
     */
    @Override
    public BorSetMstEntity toEntity(BorSetMstDto borSetMstDto) {
        if ( borSetMstDto == null ) {
            return null;
        }

        BorSetMstEntity borSetMstEntity = new BorSetMstEntity();

        borSetMstEntity.setId( borSetMstDto.getId() );
        borSetMstEntity.setPlanScope( borSetMstDto.getPlanScope() );
        borSetMstEntity.setCreatedBy( borSetMstDto.getCreatedBy() );
        borSetMstEntity.setCreatedAt( borSetMstDto.getCreatedAt() );
        borSetMstEntity.setUpdatedBy( borSetMstDto.getUpdatedBy() );
        borSetMstEntity.setUpdatedAt( borSetMstDto.getUpdatedAt() );
        borSetMstEntity.setBorSetCd( borSetMstDto.getBorSetCd() );
        borSetMstEntity.setDescTxt( borSetMstDto.getDescTxt() );

        return borSetMstEntity;
    }

    /**
     * Reads the same eight properties as toEntity from the entity and writes them to a new DTO.
     */
    @Override
    public BorSetMstDto toDto(BorSetMstEntity borSetMstEntity) {
        if ( borSetMstEntity == null ) {
            return null;
        }

        BorSetMstDto borSetMstDto = new BorSetMstDto();

        borSetMstDto.setId( borSetMstEntity.getId() );
        borSetMstDto.setPlanScope( borSetMstEntity.getPlanScope() );
        borSetMstDto.setCreatedBy( borSetMstEntity.getCreatedBy() );
        borSetMstDto.setCreatedAt( borSetMstEntity.getCreatedAt() );
        borSetMstDto.setUpdatedBy( borSetMstEntity.getUpdatedBy() );
        borSetMstDto.setUpdatedAt( borSetMstEntity.getUpdatedAt() );
        borSetMstDto.setBorSetCd( borSetMstEntity.getBorSetCd() );
        borSetMstDto.setDescTxt( borSetMstEntity.getDescTxt() );

        return borSetMstDto;
    }
}
