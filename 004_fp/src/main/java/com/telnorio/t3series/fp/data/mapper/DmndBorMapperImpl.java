/*
 * Converts between DmndBorDto and DmndBorEntity in both directions. Each method builds a fresh
 * target and passes every listed getter value to the same-named setter. Both directions cover the
 * same twenty-five properties: the id, plan scope, four audit values, route and resource codes,
 * priority, efficiency, seven time values with their unit, processTimeTpCd, three lot-size values,
 * divideTpCd and descTxt. No value is converted, checked or derived along the way.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndBorDto;
import com.telnorio.t3series.fp.data.entity.DmndBorEntity;

import org.springframework.stereotype.Component;

/**
 * A Spring bean with no fields, so one injected instance can serve every caller.
 */
@Component
public class DmndBorMapperImpl implements DmndBorMapper {

    @Override
    public DmndBorEntity toEntity(DmndBorDto dto) {
        // A null DTO returns null before any entity is created.
        if ( dto == null ) {
            return null;
        }

        DmndBorEntity dmndBorEntity = new DmndBorEntity();

        // A null value in the DTO still reaches the setter and overwrites any value the
        // constructor set. A new property must be added both here and in toDto to survive a round
        // trip.
        dmndBorEntity.setId( dto.getId() );
        dmndBorEntity.setPlanScope( dto.getPlanScope() );
        dmndBorEntity.setCreatedBy( dto.getCreatedBy() );
        dmndBorEntity.setCreatedAt( dto.getCreatedAt() );
        dmndBorEntity.setUpdatedBy( dto.getUpdatedBy() );
        dmndBorEntity.setUpdatedAt( dto.getUpdatedAt() );
        dmndBorEntity.setDmndCd( dto.getDmndCd() );
        dmndBorEntity.setRouteCd( dto.getRouteCd() );
        dmndBorEntity.setResourceCd( dto.getResourceCd() );
        dmndBorEntity.setPriority( dto.getPriority() );
        dmndBorEntity.setEfficiency( dto.getEfficiency() );
        dmndBorEntity.setQueueTime( dto.getQueueTime() );
        // The time values are copied as they are, and timeUom travels beside them unchanged. For
        // example, a setupTime of 30 with a unit code stays 30 with that same code; nothing is
        // rescaled.
        dmndBorEntity.setSetupTime( dto.getSetupTime() );
        dmndBorEntity.setProcessTime( dto.getProcessTime() );
        dmndBorEntity.setWaitTime( dto.getWaitTime() );
        dmndBorEntity.setMoveTime( dto.getMoveTime() );
        dmndBorEntity.setTransferBatchTime( dto.getTransferBatchTime() );
        dmndBorEntity.setStdProcessTime( dto.getStdProcessTime() );
        dmndBorEntity.setTimeUom( dto.getTimeUom() );
        dmndBorEntity.setProcessTimeTpCd( dto.getProcessTimeTpCd() );
        // The minimum, maximum and multiplier for lot size are copied independently. A minimum
        // greater than the maximum passes through without complaint.
        dmndBorEntity.setLotSizeMin( dto.getLotSizeMin() );
        dmndBorEntity.setLotSizeMax( dto.getLotSizeMax() );
        dmndBorEntity.setLotSizeMultiplr( dto.getLotSizeMultiplr() );
        dmndBorEntity.setDivideTpCd( dto.getDivideTpCd() );
        dmndBorEntity.setDescTxt( dto.getDescTxt() );

        return dmndBorEntity;
    }

    @Override
    public DmndBorDto toDto(DmndBorEntity entity) {
        // A null entity returns null, matching the rule in toEntity.
        if ( entity == null ) {
            return null;
        }

        DmndBorDto dmndBorDto = new DmndBorDto();

        // The same twenty-five properties in the same order as toEntity, so the two methods mirror
        // each other.
        dmndBorDto.setId( entity.getId() );
        dmndBorDto.setPlanScope( entity.getPlanScope() );
        dmndBorDto.setCreatedBy( entity.getCreatedBy() );
        dmndBorDto.setCreatedAt( entity.getCreatedAt() );
        dmndBorDto.setUpdatedBy( entity.getUpdatedBy() );
        dmndBorDto.setUpdatedAt( entity.getUpdatedAt() );
        dmndBorDto.setDmndCd( entity.getDmndCd() );
        dmndBorDto.setRouteCd( entity.getRouteCd() );
        dmndBorDto.setResourceCd( entity.getResourceCd() );
        dmndBorDto.setPriority( entity.getPriority() );
        dmndBorDto.setEfficiency( entity.getEfficiency() );
        dmndBorDto.setQueueTime( entity.getQueueTime() );
        dmndBorDto.setSetupTime( entity.getSetupTime() );
        dmndBorDto.setProcessTime( entity.getProcessTime() );
        dmndBorDto.setWaitTime( entity.getWaitTime() );
        dmndBorDto.setMoveTime( entity.getMoveTime() );
        dmndBorDto.setTransferBatchTime( entity.getTransferBatchTime() );
        dmndBorDto.setStdProcessTime( entity.getStdProcessTime() );
        dmndBorDto.setTimeUom( entity.getTimeUom() );
        dmndBorDto.setProcessTimeTpCd( entity.getProcessTimeTpCd() );
        dmndBorDto.setLotSizeMin( entity.getLotSizeMin() );
        dmndBorDto.setLotSizeMax( entity.getLotSizeMax() );
        dmndBorDto.setLotSizeMultiplr( entity.getLotSizeMultiplr() );
        dmndBorDto.setDivideTpCd( entity.getDivideTpCd() );
        dmndBorDto.setDescTxt( entity.getDescTxt() );

        return dmndBorDto;
    }
}
