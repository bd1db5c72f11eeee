/*
 * Converts a stock record between its DTO and entity forms. Each method creates an empty target
 * and copies 20 properties through getters and setters. Both directions carry the same 20
 * properties in the same order. Values pass with no conversion or check, and neither method keeps
 * state between calls.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.data.entity.StockEntity;

import org.springframework.stereotype.Component;

@Component
public class StockMapperImpl implements StockMapper {

    @Override
    public StockEntity toEntity(StockDto stockDto) {
        // A null DTO gives null, not an empty entity.
        if ( stockDto == null ) {
            return null;
        }

        StockEntity stockEntity = new StockEntity();

        stockEntity.setId( stockDto.getId() );
        stockEntity.setPlanScope( stockDto.getPlanScope() );
        stockEntity.setCreatedBy( stockDto.getCreatedBy() );
        stockEntity.setCreatedAt( stockDto.getCreatedAt() );
        stockEntity.setUpdatedBy( stockDto.getUpdatedBy() );
        stockEntity.setUpdatedAt( stockDto.getUpdatedAt() );
        stockEntity.setStockCd( stockDto.getStockCd() );
        stockEntity.setInventoryCd( stockDto.getInventoryCd() );
        // The receipt, usable and expire timestamps are copied independently. Nothing here checks
        // that receipt comes before usable or that usable comes before expiry.
        stockEntity.setReceiptTs( stockDto.getReceiptTs() );
        stockEntity.setUsableTs( stockDto.getUsableTs() );
        stockEntity.setExpireTs( stockDto.getExpireTs() );
        // Quantity and priority pass unchanged, so qty 0 stays 0; a zero quantity is not filtered
        // out here.
        stockEntity.setQty( stockDto.getQty() );
        stockEntity.setPriority( stockDto.getPriority() );
        // The three projection values are copied as given, so a stock row without a projection
        // keeps its nulls in the target.
        stockEntity.setProjectionInventoryCd( stockDto.getProjectionInventoryCd() );
        stockEntity.setProjectionWoCd( stockDto.getProjectionWoCd() );
        stockEntity.setProjectionWoDueDate( stockDto.getProjectionWoDueDate() );
        stockEntity.setInfiniteTpCd( stockDto.getInfiniteTpCd() );
        stockEntity.setGrade( stockDto.getGrade() );
        stockEntity.setActiveYn( stockDto.getActiveYn() );
        stockEntity.setDescTxt( stockDto.getDescTxt() );

        return stockEntity;
    }

    @Override
    public StockDto toDto(StockEntity stockEntity) {
        // The same null rule applies: toDto(null) is null.
        if ( stockEntity == null ) {
            return null;
        }

        StockDto stockDto = new StockDto();

        // Lists the same properties in the same order as toEntity; keep the two lists in step when
        // a property is added.
        stockDto.setId( stockEntity.getId() );
        stockDto.setPlanScope( stockEntity.getPlanScope() );
        stockDto.setCreatedBy( stockEntity.getCreatedBy() );
        stockDto.setCreatedAt( stockEntity.getCreatedAt() );
        stockDto.setUpdatedBy( stockEntity.getUpdatedBy() );
        stockDto.setUpdatedAt( stockEntity.getUpdatedAt() );
        stockDto.setStockCd( stockEntity.getStockCd() );
        stockDto.setInventoryCd( stockEntity.getInventoryCd() );
        stockDto.setReceiptTs( stockEntity.getReceiptTs() );
        stockDto.setUsableTs( stockEntity.getUsableTs() );
        stockDto.setExpireTs( stockEntity.getExpireTs() );
        stockDto.setQty( stockEntity.getQty() );
        stockDto.setPriority( stockEntity.getPriority() );
        stockDto.setProjectionInventoryCd( stockEntity.getProjectionInventoryCd() );
        stockDto.setProjectionWoCd( stockEntity.getProjectionWoCd() );
        stockDto.setProjectionWoDueDate( stockEntity.getProjectionWoDueDate() );
        stockDto.setInfiniteTpCd( stockEntity.getInfiniteTpCd() );
        stockDto.setGrade( stockEntity.getGrade() );
        stockDto.setActiveYn( stockEntity.getActiveYn() );
        stockDto.setDescTxt( stockEntity.getDescTxt() );

        return stockDto;
    }
}
