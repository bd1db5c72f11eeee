/*
 * Converts between WoBorDto and WoBorEntity in both directions by copying twenty-five properties
 * one at a time, with no defaults, checks or unit conversion. Each method builds a new target
 * object and only reads its argument, and a null argument gives a null result. The two methods
 * copy the same properties in the same order; a property added to both types must be added to both
 * methods or it is dropped.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoBorDto;
import com.telnorio.t3series.fp.data.entity.WoBorEntity;

import org.springframework.stereotype.Component;

/**
 * Spring bean for injection as WoBorMapper; the interface's INSTANCE constant is a separate object
 * made by Mappers.getMapper, and since this class has no fields both behave alike.
 */
@Component
public class WoBorMapperImpl implements WoBorMapper {

    @Override
    public WoBorEntity toEntity(WoBorDto dto) {
        // Null in, null out, so a missing DTO never becomes an empty entity.
        if ( dto == null ) {
            return null;
        }

        WoBorEntity woBorEntity = new WoBorEntity();

        woBorEntity.setId( dto.getId() );
        woBorEntity.setPlanScope( dto.getPlanScope() );
        woBorEntity.setCreatedBy( dto.getCreatedBy() );
        woBorEntity.setCreatedAt( dto.getCreatedAt() );
        woBorEntity.setUpdatedBy( dto.getUpdatedBy() );
        woBorEntity.setUpdatedAt( dto.getUpdatedAt() );
        woBorEntity.setWoCd( dto.getWoCd() );
        woBorEntity.setRouteCd( dto.getRouteCd() );
        woBorEntity.setResourceCd( dto.getResourceCd() );
        woBorEntity.setPriority( dto.getPriority() );
        woBorEntity.setEfficiency( dto.getEfficiency() );
        // Queue, setup, process, wait, move and transfer-batch times are copied unchanged and stay
        // in whatever unit timeUom holds, which travels with them.
        woBorEntity.setQueueTime( dto.getQueueTime() );
        woBorEntity.setSetupTime( dto.getSetupTime() );
        woBorEntity.setProcessTime( dto.getProcessTime() );
        woBorEntity.setWaitTime( dto.getWaitTime() );
        woBorEntity.setMoveTime( dto.getMoveTime() );
        woBorEntity.setTransferBatchTime( dto.getTransferBatchTime() );
        woBorEntity.setStdProcessTime( dto.getStdProcessTime() );
        woBorEntity.setTimeUom( dto.getTimeUom() );
        woBorEntity.setProcessTimeTpCd( dto.getProcessTimeTpCd() );
        // Minimum, maximum and multiplier lot sizes pass through as given, with no check between
        // them.
        woBorEntity.setLotSizeMin( dto.getLotSizeMin() );
        woBorEntity.setLotSizeMax( dto.getLotSizeMax() );
        woBorEntity.setLotSizeMultiplr( dto.getLotSizeMultiplr() );
        woBorEntity.setDivideTpCd( dto.getDivideTpCd() );
        woBorEntity.setDescTxt( dto.getDescTxt() );

        return woBorEntity;
    }

    @Override
    public WoBorDto toDto(WoBorEntity entity) {
        // Same null rule as toEntity.
        if ( entity == null ) {
            return null;
        }

        WoBorDto woBorDto = new WoBorDto();

        woBorDto.setId( entity.getId() );
        woBorDto.setPlanScope( entity.getPlanScope() );
        woBorDto.setCreatedBy( entity.getCreatedBy() );
        woBorDto.setCreatedAt( entity.getCreatedAt() );
        woBorDto.setUpdatedBy( entity.getUpdatedBy() );
        woBorDto.setUpdatedAt( entity.getUpdatedAt() );
        woBorDto.setWoCd( entity.getWoCd() );
        woBorDto.setRouteCd( entity.getRouteCd() );
        woBorDto.setResourceCd( entity.getResourceCd() );
        woBorDto.setPriority( entity.getPriority() );
        woBorDto.setEfficiency( entity.getEfficiency() );
        woBorDto.setQueueTime( entity.getQueueTime() );
        woBorDto.setSetupTime( entity.getSetupTime() );
        woBorDto.setProcessTime( entity.getProcessTime() );
        woBorDto.setWaitTime( entity.getWaitTime() );
        woBorDto.setMoveTime( entity.getMoveTime() );
        woBorDto.setTransferBatchTime( entity.getTransferBatchTime() );
        woBorDto.setStdProcessTime( entity.getStdProcessTime() );
        woBorDto.setTimeUom( entity.getTimeUom() );
        woBorDto.setProcessTimeTpCd( entity.getProcessTimeTpCd() );
        woBorDto.setLotSizeMin( entity.getLotSizeMin() );
        woBorDto.setLotSizeMax( entity.getLotSizeMax() );
        woBorDto.setLotSizeMultiplr( entity.getLotSizeMultiplr() );
        woBorDto.setDivideTpCd( entity.getDivideTpCd() );
        woBorDto.setDescTxt( entity.getDescTxt() );

        return woBorDto;
    }
}
