/*
 * Copies a Bod record between its DTO and entity forms in both directions, with nineteen
 * properties each way. Null input returns null. Otherwise a fresh target receives each source
 * getter's value through the matching setter with no conversion, so the two methods mirror each
 * other.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BodDto;
import com.telnorio.t3series.fp.data.entity.BodEntity;

import org.springframework.stereotype.Component;

@Component
public class BodMapperImpl implements BodMapper {

    @Override
    public BodEntity toEntity(BodDto bodDto) {
        // A null DTO gives null, not an empty entity.
        if ( bodDto == null ) {
            return null;
        }

        BodEntity bodEntity = new BodEntity();

        bodEntity.setId( bodDto.getId() );
        bodEntity.setPlanScope( bodDto.getPlanScope() );
        bodEntity.setCreatedBy( bodDto.getCreatedBy() );
        bodEntity.setCreatedAt( bodDto.getCreatedAt() );
        bodEntity.setUpdatedBy( bodDto.getUpdatedBy() );
        bodEntity.setUpdatedAt( bodDto.getUpdatedAt() );
        bodEntity.setBodCd( bodDto.getBodCd() );
        bodEntity.setFromRouteCd( bodDto.getFromRouteCd() );
        bodEntity.setToRouteCd( bodDto.getToRouteCd() );
        bodEntity.setTransferTpCd( bodDto.getTransferTpCd() );
        // transferTime is copied unchanged; timeUom travels alongside it but is not applied here,
        // so the units are whatever the source held.
        bodEntity.setTransferTime( bodDto.getTransferTime() );
        bodEntity.setDeliveryTpCd( bodDto.getDeliveryTpCd() );
        bodEntity.setTransferLotSize( bodDto.getTransferLotSize() );
        bodEntity.setSupplyTpCd( bodDto.getSupplyTpCd() );
        // The two buffer times likewise move without any unit conversion against timeUom.
        bodEntity.setPrevBufferTime( bodDto.getPrevBufferTime() );
        bodEntity.setNextBufferTime( bodDto.getNextBufferTime() );
        bodEntity.setTimeUom( bodDto.getTimeUom() );
        // applyStartTs and applyEndTs are copied independently; nothing here checks their order.
        bodEntity.setApplyStartTs( bodDto.getApplyStartTs() );
        bodEntity.setApplyEndTs( bodDto.getApplyEndTs() );

        return bodEntity;
    }

    @Override
    public BodDto toDto(BodEntity bodEntity) {
        if ( bodEntity == null ) {
            return null;
        }

        // A new DTO is made on each call, so unset properties keep the constructor's defaults.
        BodDto bodDto = new BodDto();

        // Same nineteen properties in the same order as toEntity, so a property added to either
        // class needs a line in both methods.
        bodDto.setId( bodEntity.getId() );
        bodDto.setPlanScope( bodEntity.getPlanScope() );
        bodDto.setCreatedBy( bodEntity.getCreatedBy() );
        bodDto.setCreatedAt( bodEntity.getCreatedAt() );
        bodDto.setUpdatedBy( bodEntity.getUpdatedBy() );
        bodDto.setUpdatedAt( bodEntity.getUpdatedAt() );
        bodDto.setBodCd( bodEntity.getBodCd() );
        bodDto.setFromRouteCd( bodEntity.getFromRouteCd() );
        bodDto.setToRouteCd( bodEntity.getToRouteCd() );
        bodDto.setTransferTpCd( bodEntity.getTransferTpCd() );
        bodDto.setTransferTime( bodEntity.getTransferTime() );
        bodDto.setDeliveryTpCd( bodEntity.getDeliveryTpCd() );
        bodDto.setTransferLotSize( bodEntity.getTransferLotSize() );
        bodDto.setSupplyTpCd( bodEntity.getSupplyTpCd() );
        bodDto.setPrevBufferTime( bodEntity.getPrevBufferTime() );
        bodDto.setNextBufferTime( bodEntity.getNextBufferTime() );
        bodDto.setTimeUom( bodEntity.getTimeUom() );
        bodDto.setApplyStartTs( bodEntity.getApplyStartTs() );
        bodDto.setApplyEndTs( bodEntity.getApplyEndTs() );

        return bodDto;
    }
}
