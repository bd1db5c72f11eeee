/*
 * Copies ten properties between BorSetToolDto and BorSetToolEntity in either direction, writing
 * only to a newly constructed object. Besides the shared id, plan scope and audit fields, it
 * carries the set code, tool resource code, usable count and description. The Spring @Component
 * registration lets it be injected as a BorSetToolMapper.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorSetToolDto;
import com.telnorio.t3series.fp.data.entity.BorSetToolEntity;

import org.springframework.stereotype.Component;

@Component
public class BorSetToolMapperImpl implements BorSetToolMapper {


    /**
     * A null DTO maps to null. The usable count is passed through unchanged, with no check on its
     * range.
     */
    @Override
    public BorSetToolEntity toEntity(BorSetToolDto borSetToolDto) {
        if ( borSetToolDto == null ) {
            return null;
        }

        BorSetToolEntity borSetToolEntity = new BorSetToolEntity();

        borSetToolEntity.setId( borSetToolDto.getId() );
        borSetToolEntity.setPlanScope( borSetToolDto.getPlanScope() );
        borSetToolEntity.setCreatedBy( borSetToolDto.getCreatedBy() );
        borSetToolEntity.setCreatedAt( borSetToolDto.getCreatedAt() );
        borSetToolEntity.setUpdatedBy( borSetToolDto.getUpdatedBy() );
        borSetToolEntity.setUpdatedAt( borSetToolDto.getUpdatedAt() );
        borSetToolEntity.setBorSetCd( borSetToolDto.getBorSetCd() );
        borSetToolEntity.setToolResourceCd( borSetToolDto.getToolResourceCd() );
        borSetToolEntity.setUsableCnt( borSetToolDto.getUsableCnt() );
        borSetToolEntity.setDescTxt( borSetToolDto.getDescTxt() );

        return borSetToolEntity;
    }

    /**
     * Covers the same ten properties in the reverse direction; keep it in step with toEntity when
     * fields change.
     */
    @Override
    public BorSetToolDto toDto(BorSetToolEntity borSetToolEntity) {
        if ( borSetToolEntity == null ) {
            return null;
        }

        BorSetToolDto borSetToolDto = new BorSetToolDto();

        borSetToolDto.setId( borSetToolEntity.getId() );
        borSetToolDto.setPlanScope( borSetToolEntity.getPlanScope() );
        borSetToolDto.setCreatedBy( borSetToolEntity.getCreatedBy() );
        borSetToolDto.setCreatedAt( borSetToolEntity.getCreatedAt() );
        borSetToolDto.setUpdatedBy( borSetToolEntity.getUpdatedBy() );
        borSetToolDto.setUpdatedAt( borSetToolEntity.getUpdatedAt() );
        borSetToolDto.setBorSetCd( borSetToolEntity.getBorSetCd() );
        borSetToolDto.setToolResourceCd( borSetToolEntity.getToolResourceCd() );
        borSetToolDto.setUsableCnt( borSetToolEntity.getUsableCnt() );
        borSetToolDto.setDescTxt( borSetToolEntity.getDescTxt() );

        return borSetToolDto;
    }
}
