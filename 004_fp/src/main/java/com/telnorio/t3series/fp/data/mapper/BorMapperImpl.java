/*
 * Converts between BorDto and BorEntity in both directions by building a new target object and
 * passing each property from a getter to the matching setter, with no type conversion or
 * defaulting. The two methods mirror each other property for property, so a DTO passed through
 * toEntity and then toDto carries the same set of properties back. As a Spring @Component it can
 * be injected wherever a BorMapper is needed, and it keeps no state between calls.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorDto;
import com.telnorio.t3series.fp.data.entity.BorEntity;

import org.springframework.stereotype.Component;

@Component
public class BorMapperImpl implements BorMapper {

    /**
     * Returns null for a null DTO rather than an empty entity, so callers must handle a null
     * result. Otherwise every listed property is set on a new entity, from the id and audit fields
     * through the route, resource, time and lot-size values.
     */
    @Override
    public BorEntity toEntity(BorDto borDto) {
        if ( borDto == null ) {
            return null;
        }

        BorEntity borEntity = new BorEntity();

        // A property added to both classes but not listed here stays at the new entity's
        // constructor default, so each new column needs a line in this method and one in toDto.
        borEntity.setId( borDto.getId() );
        borEntity.setPlanScope( borDto.getPlanScope() );
        borEntity.setCreatedBy( borDto.getCreatedBy() );
        borEntity.setCreatedAt( borDto.getCreatedAt() );
        borEntity.setUpdatedBy( borDto.getUpdatedBy() );
        borEntity.setUpdatedAt( borDto.getUpdatedAt() );
        borEntity.setRouteCd( borDto.getRouteCd() );
        borEntity.setResourceCd( borDto.getResourceCd() );
        borEntity.setAltResourcePriority( borDto.getAltResourcePriority() );
        borEntity.setEfficiency( borDto.getEfficiency() );
        borEntity.setQueueTime( borDto.getQueueTime() );
        borEntity.setSetupTime( borDto.getSetupTime() );
        borEntity.setProcessTime( borDto.getProcessTime() );
        borEntity.setWaitTime( borDto.getWaitTime() );
        borEntity.setMoveTime( borDto.getMoveTime() );
        borEntity.setTransferBatchTime( borDto.getTransferBatchTime() );
        borEntity.setStdProcessTime( borDto.getStdProcessTime() );
        borEntity.setTimeUom( borDto.getTimeUom() );
        borEntity.setProcessTimeTpCd( borDto.getProcessTimeTpCd() );
        borEntity.setLotSizeMin( borDto.getLotSizeMin() );
        borEntity.setLotSizeMax( borDto.getLotSizeMax() );
        borEntity.setLotSizeMultiplr( borDto.getLotSizeMultiplr() );
        borEntity.setDivideTpCd( borDto.getDivideTpCd() );
        borEntity.setDescTxt( borDto.getDescTxt() );

        return borEntity;
    }

    /**
     * Inverse of toEntity: a null entity gives null, and otherwise a new DTO receives the same
     * twenty-four properties in the same order.
     */
    @Override
    public BorDto toDto(BorEntity borEntity) {
        if ( borEntity == null ) {
            return null;
        }

        BorDto borDto = new BorDto();

        borDto.setId( borEntity.getId() );
        borDto.setPlanScope( borEntity.getPlanScope() );
        borDto.setCreatedBy( borEntity.getCreatedBy() );
        borDto.setCreatedAt( borEntity.getCreatedAt() );
        borDto.setUpdatedBy( borEntity.getUpdatedBy() );
        borDto.setUpdatedAt( borEntity.getUpdatedAt() );
        borDto.setRouteCd( borEntity.getRouteCd() );
        borDto.setResourceCd( borEntity.getResourceCd() );
        borDto.setAltResourcePriority( borEntity.getAltResourcePriority() );
        borDto.setEfficiency( borEntity.getEfficiency() );
        borDto.setQueueTime( borEntity.getQueueTime() );
        borDto.setSetupTime( borEntity.getSetupTime() );
        borDto.setProcessTime( borEntity.getProcessTime() );
        borDto.setWaitTime( borEntity.getWaitTime() );
        borDto.setMoveTime( borEntity.getMoveTime() );
        borDto.setTransferBatchTime( borEntity.getTransferBatchTime() );
        borDto.setStdProcessTime( borEntity.getStdProcessTime() );
        borDto.setTimeUom( borEntity.getTimeUom() );
        borDto.setProcessTimeTpCd( borEntity.getProcessTimeTpCd() );
        borDto.setLotSizeMin( borEntity.getLotSizeMin() );
        borDto.setLotSizeMax( borEntity.getLotSizeMax() );
        borDto.setLotSizeMultiplr( borEntity.getLotSizeMultiplr() );
        borDto.setDivideTpCd( borEntity.getDivideTpCd() );
        borDto.setDescTxt( borEntity.getDescTxt() );

        return borDto;
    }
}
