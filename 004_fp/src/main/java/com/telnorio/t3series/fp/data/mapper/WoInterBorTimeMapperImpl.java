/*
 * Converts records that pair a previous and a next route and resource with queue, setup, wait and
 * move times, between WoInterBorTimeDto and WoInterBorTimeEntity in both directions. Both methods
 * copy the same sixteen properties field by field into a new object, only read their argument and
 * map null to null. Unlike the WoBor mappers there is no process time here, so only these four
 * times carry over.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoInterBorTimeDto;
import com.telnorio.t3series.fp.data.entity.WoInterBorTimeEntity;

import org.springframework.stereotype.Component;

/**
 * Spring bean with no fields; one instance serves every caller.
 */
@Component
public class WoInterBorTimeMapperImpl implements WoInterBorTimeMapper {

    @Override
    public WoInterBorTimeEntity toEntity(WoInterBorTimeDto dto) {
        // Null in, null out.
        if ( dto == null ) {
            return null;
        }

        WoInterBorTimeEntity woInterBorTimeEntity = new WoInterBorTimeEntity();

        woInterBorTimeEntity.setId( dto.getId() );
        woInterBorTimeEntity.setPlanScope( dto.getPlanScope() );
        woInterBorTimeEntity.setCreatedBy( dto.getCreatedBy() );
        woInterBorTimeEntity.setCreatedAt( dto.getCreatedAt() );
        woInterBorTimeEntity.setUpdatedBy( dto.getUpdatedBy() );
        woInterBorTimeEntity.setUpdatedAt( dto.getUpdatedAt() );
        woInterBorTimeEntity.setWoCd( dto.getWoCd() );
        // Both ends of the link are copied as separate route and resource codes; their order is
        // kept, so swapping prev and next here would reverse the link.
        woInterBorTimeEntity.setPrevRouteCd( dto.getPrevRouteCd() );
        woInterBorTimeEntity.setPrevResourceCd( dto.getPrevResourceCd() );
        woInterBorTimeEntity.setNextRouteCd( dto.getNextRouteCd() );
        woInterBorTimeEntity.setNextResourceCd( dto.getNextResourceCd() );
        // Times are copied unchanged and stay in the unit named by timeUom, which is copied last.
        woInterBorTimeEntity.setQueueTime( dto.getQueueTime() );
        woInterBorTimeEntity.setSetupTime( dto.getSetupTime() );
        woInterBorTimeEntity.setWaitTime( dto.getWaitTime() );
        woInterBorTimeEntity.setMoveTime( dto.getMoveTime() );
        woInterBorTimeEntity.setTimeUom( dto.getTimeUom() );

        return woInterBorTimeEntity;
    }

    @Override
    public WoInterBorTimeDto toDto(WoInterBorTimeEntity entity) {
        // Same null rule as toEntity.
        if ( entity == null ) {
            return null;
        }

        WoInterBorTimeDto woInterBorTimeDto = new WoInterBorTimeDto();

        woInterBorTimeDto.setId( entity.getId() );
        woInterBorTimeDto.setPlanScope( entity.getPlanScope() );
        woInterBorTimeDto.setCreatedBy( entity.getCreatedBy() );
        woInterBorTimeDto.setCreatedAt( entity.getCreatedAt() );
        woInterBorTimeDto.setUpdatedBy( entity.getUpdatedBy() );
        woInterBorTimeDto.setUpdatedAt( entity.getUpdatedAt() );
        woInterBorTimeDto.setWoCd( entity.getWoCd() );
        woInterBorTimeDto.setPrevRouteCd( entity.getPrevRouteCd() );
        woInterBorTimeDto.setPrevResourceCd( entity.getPrevResourceCd() );
        woInterBorTimeDto.setNextRouteCd( entity.getNextRouteCd() );
        woInterBorTimeDto.setNextResourceCd( entity.getNextResourceCd() );
        woInterBorTimeDto.setQueueTime( entity.getQueueTime() );
        woInterBorTimeDto.setSetupTime( entity.getSetupTime() );
        woInterBorTimeDto.setWaitTime( entity.getWaitTime() );
        woInterBorTimeDto.setMoveTime( entity.getMoveTime() );
        woInterBorTimeDto.setTimeUom( entity.getTimeUom() );

        return woInterBorTimeDto;
    }
}
