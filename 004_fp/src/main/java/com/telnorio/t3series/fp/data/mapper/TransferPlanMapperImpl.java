/*
 * Converts transfer plan records between DTO and entity form, copying twenty-two properties in
 * each direction. Each method builds a new target, returns null for null input, and hands every
 * getter result straight to the matching setter. Identification and route codes, three type codes,
 * six timestamps and the quantity all pass through unchanged.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.TransferPlanDto;
import com.telnorio.t3series.fp.data.entity.TransferPlanEntity;

import org.springframework.stereotype.Component;

/**
 * Implement a Mapper automatically with MapStruct for the DTO and Entity class matched by the {@literal @}Mapper annotation.
 */
@Component
public class TransferPlanMapperImpl implements TransferPlanMapper {

    /**
     * Returning null for a null DTO spares callers a guard before the call, but the caller must
     * then handle a null entity.
     */
    public TransferPlanEntity toEntity(TransferPlanDto transferPlanDto) {
        if ( transferPlanDto == null ) {
            return null;
        }

        TransferPlanEntity transferPlanEntity = new TransferPlanEntity();

        transferPlanEntity.setId( transferPlanDto.getId() );
        transferPlanEntity.setPlanScope( transferPlanDto.getPlanScope() );
        transferPlanEntity.setCreatedBy( transferPlanDto.getCreatedBy() );
        transferPlanEntity.setCreatedAt( transferPlanDto.getCreatedAt() );
        transferPlanEntity.setUpdatedBy( transferPlanDto.getUpdatedBy() );
        transferPlanEntity.setUpdatedAt( transferPlanDto.getUpdatedAt() );
        // The versionCd, woCd, activityId and bodCd values are copied as given; no lookup confirms
        // that they exist.
        transferPlanEntity.setVersionCd( transferPlanDto.getVersionCd() );
        transferPlanEntity.setWoCd( transferPlanDto.getWoCd() );
        transferPlanEntity.setActivityId( transferPlanDto.getActivityId() );
        transferPlanEntity.setBodCd( transferPlanDto.getBodCd() );
        transferPlanEntity.setFromRouteCd( transferPlanDto.getFromRouteCd() );
        transferPlanEntity.setToRouteCd( transferPlanDto.getToRouteCd() );
        transferPlanEntity.setTransferTpCd( transferPlanDto.getTransferTpCd() );
        transferPlanEntity.setDeliveryTpCd( transferPlanDto.getDeliveryTpCd() );
        transferPlanEntity.setSupplyTpCd( transferPlanDto.getSupplyTpCd() );
        // The buffer and transfer windows are six separate timestamps. Nothing checks that each
        // start precedes its end, so an inverted window such as start 10:00 and end 09:00 passes
        // through unchanged.
        transferPlanEntity.setPrevBufferStartTs( transferPlanDto.getPrevBufferStartTs() );
        transferPlanEntity.setPrevBufferEndTs( transferPlanDto.getPrevBufferEndTs() );
        transferPlanEntity.setNextBufferStartTs( transferPlanDto.getNextBufferStartTs() );
        transferPlanEntity.setNextBufferEndTs( transferPlanDto.getNextBufferEndTs() );
        transferPlanEntity.setTransferStartTs( transferPlanDto.getTransferStartTs() );
        transferPlanEntity.setTransferEndTs( transferPlanDto.getTransferEndTs() );
        // The transfer quantity is passed on without a sign or range check.
        transferPlanEntity.setTransferQty( transferPlanDto.getTransferQty() );

        return transferPlanEntity;
    }

    /**
     * Reverses toEntity over the same twenty-two properties in the same order. Both lists cover
     * the same properties, so a field added to one must be added to the other.
     */
    public TransferPlanDto toDto(TransferPlanEntity transferPlanEntity) {
        if ( transferPlanEntity == null ) {
            return null;
        }

        TransferPlanDto transferPlanDto = new TransferPlanDto();

        transferPlanDto.setId( transferPlanEntity.getId() );
        transferPlanDto.setPlanScope( transferPlanEntity.getPlanScope() );
        transferPlanDto.setCreatedBy( transferPlanEntity.getCreatedBy() );
        transferPlanDto.setCreatedAt( transferPlanEntity.getCreatedAt() );
        transferPlanDto.setUpdatedBy( transferPlanEntity.getUpdatedBy() );
        transferPlanDto.setUpdatedAt( transferPlanEntity.getUpdatedAt() );
        transferPlanDto.setVersionCd( transferPlanEntity.getVersionCd() );
        transferPlanDto.setWoCd( transferPlanEntity.getWoCd() );
        transferPlanDto.setActivityId( transferPlanEntity.getActivityId() );
        transferPlanDto.setBodCd( transferPlanEntity.getBodCd() );
        transferPlanDto.setFromRouteCd( transferPlanEntity.getFromRouteCd() );
        transferPlanDto.setToRouteCd( transferPlanEntity.getToRouteCd() );
        transferPlanDto.setTransferTpCd( transferPlanEntity.getTransferTpCd() );
        transferPlanDto.setDeliveryTpCd( transferPlanEntity.getDeliveryTpCd() );
        transferPlanDto.setSupplyTpCd( transferPlanEntity.getSupplyTpCd() );
        // No time zone conversion is applied to the timestamps here; any such handling belongs
        // outside this mapper.
        transferPlanDto.setPrevBufferStartTs( transferPlanEntity.getPrevBufferStartTs() );
        transferPlanDto.setPrevBufferEndTs( transferPlanEntity.getPrevBufferEndTs() );
        transferPlanDto.setNextBufferStartTs( transferPlanEntity.getNextBufferStartTs() );
        transferPlanDto.setNextBufferEndTs( transferPlanEntity.getNextBufferEndTs() );
        transferPlanDto.setTransferStartTs( transferPlanEntity.getTransferStartTs() );
        transferPlanDto.setTransferEndTs( transferPlanEntity.getTransferEndTs() );
        transferPlanDto.setTransferQty( transferPlanEntity.getTransferQty() );

        return transferPlanDto;
    }
}
