/*
 * Converts production-sequence-map records between ProdtnSeqMapDto and ProdtnSeqMapEntity, one
 * object per call in either direction. Each method builds a fresh target, copies ten named
 * properties across getter to setter, and returns it. A null source gives null rather than an
 * empty object. The class holds no fields, so a single shared instance keeps no state between
 * calls.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ProdtnSeqMapDto;
import com.telnorio.t3series.fp.data.entity.ProdtnSeqMapEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so Spring can inject it as a ProdtnSeqMapMapper.
 */
@Component
public class ProdtnSeqMapMapperImpl implements ProdtnSeqMapMapper {

    @Override
    public ProdtnSeqMapEntity toEntity(ProdtnSeqMapDto dto) {
        // A null DTO returns null instead of throwing, so callers that map optional lookups still
        // have to null-check the result.
        if ( dto == null ) {
            return null;
        }

        // Each value goes straight from getter to setter with no conversion, so a null property in
        // the DTO stays null in the entity. Any property not named below keeps whatever the new
        // entity's constructor gives it.
        ProdtnSeqMapEntity prodtnSeqMapEntity = new ProdtnSeqMapEntity();

        prodtnSeqMapEntity.setId( dto.getId() );
        prodtnSeqMapEntity.setPlanScope( dto.getPlanScope() );
        prodtnSeqMapEntity.setCreatedBy( dto.getCreatedBy() );
        prodtnSeqMapEntity.setCreatedAt( dto.getCreatedAt() );
        prodtnSeqMapEntity.setUpdatedBy( dto.getUpdatedBy() );
        prodtnSeqMapEntity.setUpdatedAt( dto.getUpdatedAt() );
        prodtnSeqMapEntity.setResourceCd( dto.getResourceCd() );
        prodtnSeqMapEntity.setPrevInventoryCd( dto.getPrevInventoryCd() );
        prodtnSeqMapEntity.setNextInventoryCd( dto.getNextInventoryCd() );
        prodtnSeqMapEntity.setLvVal( dto.getLvVal() );

        return prodtnSeqMapEntity;
    }

    @Override
    public ProdtnSeqMapDto toDto(ProdtnSeqMapEntity entity) {
        // Mirror of toEntity over the same ten properties, so toDto(toEntity(d)) gives back d's
        // mapped values as far as the accessors keep them.
        if ( entity == null ) {
            return null;
        }

        ProdtnSeqMapDto prodtnSeqMapDto = new ProdtnSeqMapDto();

        prodtnSeqMapDto.setId( entity.getId() );
        prodtnSeqMapDto.setPlanScope( entity.getPlanScope() );
        prodtnSeqMapDto.setCreatedBy( entity.getCreatedBy() );
        prodtnSeqMapDto.setCreatedAt( entity.getCreatedAt() );
        prodtnSeqMapDto.setUpdatedBy( entity.getUpdatedBy() );
        prodtnSeqMapDto.setUpdatedAt( entity.getUpdatedAt() );
        prodtnSeqMapDto.setResourceCd( entity.getResourceCd() );
        prodtnSeqMapDto.setPrevInventoryCd( entity.getPrevInventoryCd() );
        prodtnSeqMapDto.setNextInventoryCd( entity.getNextInventoryCd() );
        prodtnSeqMapDto.setLvVal( entity.getLvVal() );

        return prodtnSeqMapDto;
    }
}
