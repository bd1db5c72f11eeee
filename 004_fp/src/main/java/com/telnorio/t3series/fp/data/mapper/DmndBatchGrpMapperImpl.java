/*
 * Maps DmndBatchGrp records, which hold a dmndCd, a routeCd and a batchGrpCd, between DTO and
 * entity as a Spring component. Each direction copies the same nine properties into a new object
 * and returns null for null input.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndBatchGrpDto;
import com.telnorio.t3series.fp.data.entity.DmndBatchGrpEntity;

import org.springframework.stereotype.Component;

/*-----------------------------------------------------------------------------------------------

  @ implements DmndBatchGrpMapper<br>
  @description [ 수주 공정별 Batch 정책 Mapping ]
  @set destinationEntity <DmndBatchGrpEntity>
-----------------------------------------------------------------------------------------------*/
@Component
public class DmndBatchGrpMapperImpl implements DmndBatchGrpMapper {

    @Override
    public DmndBatchGrpEntity toEntity(DmndBatchGrpDto dto) {
        if ( dto == null ) {
            return null;
        }

        // A new entity is built on each call, so the result never aliases an entity the caller
        // already holds.
        DmndBatchGrpEntity dmndBatchGrpEntity = new DmndBatchGrpEntity();

        dmndBatchGrpEntity.setId( dto.getId() );
        dmndBatchGrpEntity.setPlanScope( dto.getPlanScope() );
        dmndBatchGrpEntity.setCreatedBy( dto.getCreatedBy() );
        dmndBatchGrpEntity.setCreatedAt( dto.getCreatedAt() );
        dmndBatchGrpEntity.setUpdatedBy( dto.getUpdatedBy() );
        dmndBatchGrpEntity.setUpdatedAt( dto.getUpdatedAt() );
        // The three codes are copied as plain values; no lookup or existence check is made on any
        // of them.
        dmndBatchGrpEntity.setDmndCd( dto.getDmndCd() );
        dmndBatchGrpEntity.setRouteCd( dto.getRouteCd() );
        dmndBatchGrpEntity.setBatchGrpCd( dto.getBatchGrpCd() );

        return dmndBatchGrpEntity;
    }

    @Override
    public DmndBatchGrpDto toDto(DmndBatchGrpEntity entity) {
        if ( entity == null ) {
            return null;
        }

        // Built the same way in reverse; a property added to the DTO or the entity needs a line in
        // both methods, or it will not survive a round trip.
        DmndBatchGrpDto dmndBatchGrpDto = new DmndBatchGrpDto();

        dmndBatchGrpDto.setId( entity.getId() );
        dmndBatchGrpDto.setPlanScope( entity.getPlanScope() );
        dmndBatchGrpDto.setCreatedBy( entity.getCreatedBy() );
        dmndBatchGrpDto.setCreatedAt( entity.getCreatedAt() );
        dmndBatchGrpDto.setUpdatedBy( entity.getUpdatedBy() );
        dmndBatchGrpDto.setUpdatedAt( entity.getUpdatedAt() );
        dmndBatchGrpDto.setDmndCd( entity.getDmndCd() );
        dmndBatchGrpDto.setRouteCd( entity.getRouteCd() );
        dmndBatchGrpDto.setBatchGrpCd( entity.getBatchGrpCd() );

        return dmndBatchGrpDto;
    }
}
